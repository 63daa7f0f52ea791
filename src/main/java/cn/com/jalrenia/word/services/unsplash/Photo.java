/*
 * One search-result photo: its image URL set and its author.
 */
package cn.com.jalrenia.word.services.unsplash;

public class Photo {
    private Urls urls;
    private User user;

    public Urls getUrls() {
        return urls;
    }

    public User getUser() {
        return user;
    }
}
