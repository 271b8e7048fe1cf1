/*
 * Runs a movie page request once ApiSessionManager reports a usable token, and turns the reply
 * into a state on the view model's LiveData. onSuccess subscribes to the observable that
 * fetchMovies stored on the view model and keeps the subscription in the view model's disposables.
 * The reply's data string is decrypted and parsed as JSON before a success state is posted. Every
 * failure path ends in showErrorMessage.
 */
package com.peltavex.megaplay.fragments.Movie;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.peltavex.megaplay.base.Resource;
import com.peltavex.megaplay.models.response.DataResponse;
import com.peltavex.megaplay.models.response.MoviePage;
import com.peltavex.megaplay.models.response.StatusResponse;
import com.peltavex.megaplay.utilities.ApiSessionManager;
import com.peltavex.megaplay.utilities.AppUtils;

import retrofit2.HttpException;

class MovieLoadCallback implements ApiSessionManager.TokenCallback {
    final MovieViewModel viewModel;

    MovieLoadCallback(MovieViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onSuccess() {

        viewModel.disposables.add(

            viewModel.observable.subscribe(moduleResponse -> {

                    String responseLog = moduleResponse.raw().request().url().toString();
                    StatusResponse response = moduleResponse.body();

                    // Both the HTTP status and the body's own ok flag must pass. Otherwise, as
                    // with an empty decryption result, the request URL is passed as the message.
                    if(moduleResponse.isSuccessful() && (response != null && response.isOk())){
                        String cipherData = response.getData();
                        String decrypt = AppUtils.decryptString(cipherData);

                        if(!TextUtils.isEmpty(decrypt)){
                            Gson gson = new Gson();
                            // The decrypted text is a DataResponse wrapper whose inner data is the
                            // page.
                            MoviePage moviePage = gson.fromJson(decrypt, DataResponse.class).getData();
                            viewModel.liveState.postValue(Resource.success(moviePage));
                        }else {
                            viewModel.showErrorMessage(responseLog);
                        }
                    }else{
                        viewModel.showErrorMessage(responseLog);
                    }

                }, throwable -> {
                    throwable.printStackTrace();
                    // Only an HttpException carries a response whose URL can be logged; every
                    // throwable then reports an empty message.
                    if(throwable instanceof HttpException){
                        viewModel.logApiFailed(((HttpException)throwable).response().raw().request().url().toString());
                    }
                    viewModel.showErrorMessage("");
                })
        );

    }

    @Override
    public void onFailure() {
        viewModel.showErrorMessage("");
    }
}
