/*
 * Holds one news entry's title, summary and link; both constructors fill these, and only the
 * four-argument one also sets the article link.
 */
package net.priterex.milisource.android.adapter;

public class NewsFeedItem {
    protected String title = "";
    /**
     * Null when the three-argument constructor is used.
     */
    protected String articleUrl = null;
    protected String summary = "";
    protected String url = "";

    public NewsFeedItem(String title, String summary, String url) {
        this.title = title;
        this.summary = summary;
        this.url = url;
    }

    public NewsFeedItem(String title, String summary, String url, String articleUrl) {
        this.title = title;
        this.summary = summary;
        this.url = url;
        this.articleUrl = articleUrl;
    }

}
