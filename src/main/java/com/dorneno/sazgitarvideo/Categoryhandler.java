/*
 * SAX calls startElement, characters and endElement in document order. One text buffer gathers
 * each element's characters, and at an end tag the trimmed text goes into the CategoryData that
 * the enclosing CategoryData start tag opened. getCategoryList returns the live list, so read it
 * after the parse ends.
 */
package com.dorneno.sazgitarvideo;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;

/**
 * SAX handler for the WS_URL1 XML: one CategoryData element per category, holding the elements
 * id, name and icon.
 */
public class Categoryhandler extends DefaultHandler {
    private final ArrayList<CategoryData> categoryList = new ArrayList<CategoryData>();
    private CategoryData category;
    private final StringBuilder text = new StringBuilder();

    public ArrayList<CategoryData> getCategoryList() {
        return categoryList;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        text.setLength(0);
        if (qName.equals("CategoryData")) {
            category = new CategoryData();
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        // The parser may split one element's text across several calls, so the pieces are
        // appended.
        text.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        String value = text.toString().trim();
        if (qName.equals("CategoryData")) {
            categoryList.add(category);
            category = null;
        } else if (category != null) {
            if (qName.equals("id")) {
                // An empty or non-numeric id throws NumberFormatException out of the parse.
                category.setId(Integer.parseInt(value));
            } else if (qName.equals("name")) {
                category.setName(value);
            } else if (qName.equals("icon")) {
                category.setIcon(value);
            }
        }
        text.setLength(0);
    }
}
