/*
 * Builds and posts a pre-registration submission. The constructor prepares a Retrofit API proxy
 * for the host. submitRegistration fills a PRSubmitModel with the user's details, the app package,
 * the source tag and a local timestamp, serializes it, and encodes it into one "data" query
 * parameter. It then posts that to the host URL inside a callable handed to
 * TaskRunner.executeAsync and reports the outcome as a boolean through the caller's callback.
 */
package com.selvevik.network;

import android.content.Context;

import com.selvevik.PreRegistration;
import com.selvevik.R;
import com.selvevik.interfaces.PRResponse;
import com.selvevik.model.DynamicInputModel;
import com.selvevik.model.PRNetworkModel;
import com.selvevik.model.PRSubmitModel;
import com.selvevik.util.PRUtility;
import com.selvevik.util.TaskRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;

import retrofit2.Call;
import retrofit2.Response;

public class PRNetworkManager {
  private final Context context;
  private final String host;
  private PRApiConfig mRetrofit;

  public PRNetworkManager(Context context, String host) {
    this.context = context;
    this.host = host;

    // getClient returns null if building fails. mRetrofit then stays null, and each submission
    // skips the network call and reports false.
    if (PRRetrofit.getClient(host) != null) {
      mRetrofit = PRRetrofit.getClient(host).create(PRApiConfig.class);
    }
  }

  /**
   * Uses the device clock in its default time zone, as year-month-day and 24-hour time, with an
   * English locale so the digits and format stay fixed.
   */
  private String getServerTimeStamp() {
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
    return sdf.format(new Date(System.currentTimeMillis()));
  }

  /**
   * Combines the caller's values with data taken from the environment: the package name,
   * PreRegistration's source tag, the timestamp and the app name resource.
   */
  private PRSubmitModel getSubmitModel(
      int boardId,
      String name,
      String mobile,
      String email,
      int streamId,
      List<DynamicInputModel> dynamicInputModelList) {
    PRSubmitModel submitModel = new PRSubmitModel();
    submitModel.setName(name);
    submitModel.setMobile(mobile);
    submitModel.setEmail(email);
    submitModel.setStreamId(streamId);
    submitModel.setBoardId(boardId);
    // Version is fixed at 1 on every submission.
    submitModel.setVersion(1);
    submitModel.setApplicationId(context.getPackageName());
    submitModel.setAppVersion(PreRegistration.getInstance().getSourceTag());
    submitModel.setTimestamp(getServerTimeStamp());
    submitModel.setAppName(context.getString(R.string.pr_app_name));
    submitModel.setBoardResultField(dynamicInputModelList);
    return submitModel;
  }

  public void submitRegistration(
      int boardId,
      final List<DynamicInputModel> mList,
      final String name,
      final String mobile,
      final String email,
      final int streamId,
      final PRResponse.Callback<Boolean> callback) {

    // A null field list sends nothing, and the callback is never invoked; an empty one is posted.
    if (mList != null) {
      Callable<Boolean> callable = new Callable<Boolean>() {
        @Override public Boolean call() throws Exception {
          try {
            PRSubmitModel submitModel = getSubmitModel(boardId, name, mobile, email, streamId, mList);
            String json = submitModel.toJson();
            PRUtility.log("JSON : " + json);

            // The blocking execute call runs inside this callable, not on the caller's thread.
            if (mRetrofit != null) {
              Map<String, String> params = new HashMap<>();
              // The whole JSON travels as one encoded "data" query value; PRUtility.encode decides
              // its exact form.
              params.put("data", PRUtility.encode(json));
              Call<PRNetworkModel> call = mRetrofit.postDataRequest(host, params);
              Response<PRNetworkModel> response = call.execute();
              if (response.body() != null) {
                // A null status would throw at this point, and the catch below turns that, like
                // any network or encoding error, into false.
                return response.body().getStatus().equalsIgnoreCase("success");
              }
            }
          } catch (Exception e) {
            e.printStackTrace();
          }

          return false;
        }
      };

      // onComplete forwards the result unchanged, so a failure arrives as onSuccess(false) and
      // onFailure is never called from here.
      TaskRunner.getInstance().executeAsync(callable, new TaskRunner.Callback<Boolean>() {
        @Override public void onComplete(Boolean result) {
          callback.onSuccess(result);
        }
      });
    }
  }
}
