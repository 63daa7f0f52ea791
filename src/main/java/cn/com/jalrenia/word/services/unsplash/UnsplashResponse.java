/*
 * Top-level search reply whose results list carries the matched Photo entries.
 */
package cn.com.jalrenia.word.services.unsplash;

import java.util.List;

public class UnsplashResponse {
    private List<Photo> results;

    public List<Photo> getResults() {
        return results;
    }
}
