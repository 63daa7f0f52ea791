/*
 * Declares the Retrofit GET to search/photos, sending query, client_id, orientation and per_page
 * as URL query parameters; the Call yields an UnsplashResponse.
 */
package cn.com.jalrenia.word.services.unsplash;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface UnsplashApiService {
    @GET("search/photos")
    Call<UnsplashResponse> searchPhotos(
            @Query("query") String query,
            @Query("client_id") String clientId,
            @Query("orientation") String orientation,
            @Query("per_page") int perPage
    );
}
