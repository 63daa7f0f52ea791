/*
 * Author of a photo, exposing both the display name and the username.
 */
package cn.com.jalrenia.word.services.unsplash;

public class User {
    private String name;
    private String username;

    public String getUsername() {
        return username;
    }

    public String getName() {
        return name;
    }
}
