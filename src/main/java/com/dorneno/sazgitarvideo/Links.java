/*
 * Gives an ArrayList of Link its own type, so that a Video holds its variants as one typed list.
 */
package com.dorneno.sazgitarvideo;

import java.util.ArrayList;

public class Links extends ArrayList<Link>
{
	      
  public Links() {

          }
  
}
