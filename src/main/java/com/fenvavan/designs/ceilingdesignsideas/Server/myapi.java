/*
 * Retrofit interface whose single GET request to ceilingDesign.php yields a ResponseDesign.
 */
package com.fenvavan.designs.ceilingdesignsideas.Server;

import retrofit2.Call;
import retrofit2.http.GET;

public interface myapi {
    @GET("ceilingDesign.php")
    Call<ResponseDesign> getDesignList();
}
