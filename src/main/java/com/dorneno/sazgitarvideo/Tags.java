/*
 * Wraps a single int tag ID, which defaults to zero, for a Video.
 */
package com.dorneno.sazgitarvideo;

public class Tags{


		int ID=0;
		
		public Tags(){}
		public Tags(int _ID) {
			this.ID = _ID;
			}
		public void setID(int ID)
		{
			this.ID = ID;
		}
		public int getID(){
			return ID;
		}
		
}
