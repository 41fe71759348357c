/*
 * Retrofit declaration of the app's HTTP endpoints: each method maps to a GET path carrying a
 * fixed new-app flag plus query parameters, and returns a Call that the caller executes or
 * enqueues. Responses are converted into Subject, Entity or ContentsItem models, except for
 * getRawEntityById.
 */
package com.zennevex.android.vklasse.network;

import com.zennevex.android.vklasse.model.ContentsItem;
import com.zennevex.android.vklasse.model.Entity;
import com.zennevex.android.vklasse.model.Subject;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

@SuppressWarnings("unused")
public interface ApiInterface {

    @GET("get_class_subjects?new-app=1")
    Call<List<Subject>> getSubjects(@Query("class_id") int classID, @Query("type") String type);

    @GET("get_subject_class_entities?new-app=1")
    Call<List<Entity>> getClassEntities (@Query("class_id") int classID,
                                         @Query("subject_id") String subjectID,
                                         @Query("type") String type);

    @GET("get_entity_by_id?new-app=1")
    Call<Entity> getEntityById (@Query("id") int id, @Query("type") String type);

    /**
     * Same endpoint as getEntityById, but it returns the undecoded body so the caller can parse or
     * store the raw response itself.
     */
    @GET("get_entity_by_id?new-app=1")
    Call<ResponseBody> getRawEntityById (@Query("id") int id, @Query("type") String type);

    @GET("get_contentsitem_with_tasks?new-app=1")
    Call<ContentsItem> getContentsItemWithTasks (@Query("contents_id") int contentsID);

}
