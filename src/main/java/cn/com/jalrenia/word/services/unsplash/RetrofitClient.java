/*
 * Holds one Retrofit client with a Gson converter for the whole process.
 */
package cn.com.jalrenia.word.services.unsplash;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

    /**
     * Guarded by the synchronized getter; a later call with another baseUrl still returns the
     * client built for the first one.
     */
    private static Retrofit retrofit;

    /**
     * 第一次调用时按 baseUrl 创建，之后一直返回同一个实例
     */
    public static synchronized Retrofit getClient(String baseUrl) {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
