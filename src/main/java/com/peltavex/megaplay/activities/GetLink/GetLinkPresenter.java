/*
 * Builds the get-link request payload from device and app details, prepares a cold Rx call to the
 * video API and hands a GetLinkLoadCallback to ApiSessionManager, which subscribes only after the
 * token check succeeds. Results reach the view through liveState: loading on subscribe, then
 * either success with a LinkResponse or a not-found result through showNotFound.
 */
package com.peltavex.megaplay.activities.GetLink;

import android.app.Application;

import com.peltavex.megaplay.MovieApplication;
import com.peltavex.megaplay.R;
import com.peltavex.megaplay.models.request.payload.IdName;
import com.peltavex.megaplay.models.request.payload.RequestPayload;
import com.peltavex.megaplay.models.request.info.DeviceInfo;
import com.peltavex.megaplay.models.response.StatusResponse;
import com.peltavex.megaplay.base.BaseViewModel;
import com.peltavex.megaplay.base.Resource;
import com.peltavex.megaplay.models.entities.AppInfo;
import com.peltavex.megaplay.utilities.ApiSessionManager;
import com.peltavex.megaplay.utilities.AppConstants;
import com.peltavex.megaplay.utilities.AppUtils;

import io.reactivex.Observable;

import retrofit2.Response;

import java.util.List;

public class GetLinkPresenter extends BaseViewModel<GetLinkView> {


  /**
   * Set by loadLinks and read by GetLinkLoadCallback; it must be assigned before ensureValidToken
   * runs, or the callback would subscribe to the previous or a null observable.
   */
  Observable<Response<StatusResponse>> observable;

  public GetLinkPresenter(Application application) {
    super(application);
  }

  final void showNotFound(String errorMsg) {
    // Pairs the caller's error text, a request URL or empty, with the localized not-found string.
    super.postResult(errorMsg, getApplication().getApplicationContext().getString(R.string.not_found));
  }

  public void loadLinks(List<IdName> keys, int categoryId) {
    AppInfo appInfo = AppUtils.buildDeviceInfo(MovieApplication.getInstance().getApplicationContext());
    RequestPayload movieRequest = new RequestPayload();
    movieRequest.setData("getvideo");
    movieRequest.setAppPackage(appInfo.getPackageName());
    movieRequest.setVersionId(AppConstants.AppIds.versionId);
    movieRequest.setAppId(AppConstants.AppIds.appId);
    movieRequest.setVersion(String.valueOf(appInfo.getVersionCode()));
    DeviceInfo deviceInfo = new DeviceInfo();
    deviceInfo.setCountry(appInfo.getCountry());
    deviceInfo.setDeviceId(appInfo.getDeviceId());
    deviceInfo.setDeviceName(appInfo.getDeviceName());
    deviceInfo.setMac(appInfo.getMacAddress());
    deviceInfo.setOsVersion(appInfo.getOsVersion());
    movieRequest.setDeviceInfo(deviceInfo);
    movieRequest.setKey(keys);
    movieRequest.setLocation(MovieApplication.getAppConfigUtils().getLocation());
    movieRequest.setCategoryId(categoryId);

    observable = ApiSessionManager.getInstance()
        .getVideoWebAPIs().getVideo(movieRequest)
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .doOnSubscribe(disposable -> liveState.postValue(Resource.loading()));

    ApiSessionManager.getInstance()
        .ensureValidToken(new GetLinkLoadCallback(this));
  }
}
