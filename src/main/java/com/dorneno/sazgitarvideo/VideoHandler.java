/*
 * Parses the video list with SAX into Video objects, each holding a Tags object and a Links list
 * of Link entries. video, tags and link are non-null only between their own start and end tags.
 * startElement creates and attaches the objects, and endElement routes each element's trimmed text
 * by which of them is open. Read getVideoList once the parse ends.
 */
package com.dorneno.sazgitarvideo;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;

/**
 * SAX handler for the WS_URL2 XML: one Video element per video, holding an element for each of
 * its fields, a tags element with the tag's ID, and a links element with one Link element (Url,
 * Format, Quality) per source.
 */
public class VideoHandler extends DefaultHandler {
    private final ArrayList<Video> videoList = new ArrayList<Video>();
    private Video video;
    private Tags tags;
    private Link link;
    private final StringBuilder text = new StringBuilder();

    public ArrayList<Video> getVideoList() {
        return videoList;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        text.setLength(0);
        if (qName.equals("Video")) {
            video = new Video();
        } else if (qName.equals("tags")) {
            tags = new Tags();
            video.setTags(tags);
        } else if (qName.equals("links")) {
            video.setLinks(new Links());
        } else if (qName.equals("Link")) {
            link = new Link();
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        text.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        String value = text.toString().trim();
        text.setLength(0);
        if (video == null) {
            return;
        }
        // Open children take precedence: inside a Link every end tag is read as a link field, and
        // inside tags as a tag field. This is how the ID in tags sets the tag rather than the
        // video.
        if (link != null) {
            if (qName.equals("Url")) {
                link.setUrl(value);
            } else if (qName.equals("Format")) {
                link.setFormat(value);
            } else if (qName.equals("Quality")) {
                link.setQuality(value);
            } else if (qName.equals("Link")) {
                // Appends to the Links attached when links opened, keeping document order; the
                // test's video 202 ends up with links for 720p, 360p and 1080p, three in all.
                video.getLinks().add(link);
                link = null;
            }
        } else if (tags != null) {
            if (qName.equals("ID")) {
                tags.setID(Integer.parseInt(value));
            } else if (qName.equals("tags")) {
                tags = null;
            }
        } else if (qName.equals("Video")) {
            // A finished Video is added and video is cleared, so end tags between it and the next
            // Video are skipped by the null check.
            videoList.add(video);
            video = null;
        } else if (qName.equals("ID")) {
            // With tags closed, ID is the video's own; a non-numeric ID or CatID throws
            // NumberFormatException.
            video.setID(Integer.parseInt(value));
        } else if (qName.equals("TITLE")) {
            video.setTITLE(value);
        } else if (qName.equals("CatName")) {
            video.setCatName(value);
        } else if (qName.equals("CatID")) {
            video.setCatID(Integer.parseInt(value));
        } else if (qName.equals("Description")) {
            video.setDescription(value);
        } else if (qName.equals("Thumbnail")) {
            video.setThumbnail(value);
        } else if (qName.equals("VastURL")) {
            video.setVastURL(value);
        } else if (qName.equals("VideoLink")) {
            video.setVideoLink(value);
        } else if (qName.equals("FullURL")) {
            video.setFullURL(value);
        } else if (qName.equals("ShareURL")) {
            video.setShareURL(value);
        } else if (qName.equals("Duration")) {
            video.setDuration(value);
        } else if (qName.equals("Resolution")) {
            video.setResolution(value);
        }
    }
}
