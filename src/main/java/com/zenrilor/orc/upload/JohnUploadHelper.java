/*
 * Uploads a local image file as the avatar and turns the spice outcome into a TaskCallback call. A
 * private request class sends the file through the UPA multipart call of JohnInterface. The
 * anonymous listener calls onSuccess only for a non-null answer with success status. A transport
 * failure and a bad answer go to onFailed with different error codes.
 */
package com.zenrilor.orc.upload;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.zenrilor.orc.CommonConstant;
import com.zenrilor.orc.john.model.UPLOAD_avatar;
import com.zenrilor.orc.john.network.JohnInterface;
import com.zenrilor.orc.retrofitspice.BaseRequest;
import com.zenrilor.orc.util.generic.TaskCallback;

import java.io.File;

import retrofit.mime.TypedFile;

/**
 * Uploads the account avatar to the John API.
 */
public class JohnUploadHelper {

    /**
     * Runs on a SpiceManager bound to JohnService. The callback gets the uploaded avatar, or
     * onFailed with SPICE_ERROR for a failed request and UPLOAD_FAILED (plus the response) for a
     * non-success answer.
     */
    public static void upload_avatar(SpiceManager johnSpiceManager, String localPath,
                                     final TaskCallback<UPLOAD_avatar> callback) {
        // Each call builds a new request, and the listener holds the callback until the spice
        // manager reports back.
        johnSpiceManager.execute(new UPLOAD_avatar_Request(localPath), new RequestListener<UPLOAD_avatar.Response>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                // The exception is passed on with SPICE_ERROR so the caller can tell a transport
                // failure from a server refusal.
                callback.onFailed(spiceException, CommonConstant.ErrCode.SPICE_ERROR);
            }

            @Override
            public void onRequestSuccess(UPLOAD_avatar.Response response) {
                // A null answer counts as a failed upload, like a non-success status. In that case
                // the extra parameter passed to onFailed is itself null.
                if (response != null && response.isSuccess()) {
                    callback.onSuccess(response.getData());
                } else {
                    // The exception is null because the request completed; the status, if any, is
                    // read from the passed response.
                    callback.onFailed(null, CommonConstant.ErrCode.UPLOAD_FAILED, response);
                }
            }
        });
    }

    /**
     * Ties the upload to JohnInterface and its envelope type. It is private, so upload_avatar is
     * the only way to start one.
     */
    private static class UPLOAD_avatar_Request extends BaseRequest<UPLOAD_avatar.Response, JohnInterface> {

        private final String localPath;

        UPLOAD_avatar_Request(String localPath) {
            super(UPLOAD_avatar.Response.class, JohnInterface.class);
            // The path is not checked here; a missing file only shows up when the request runs.
            this.localPath = localPath;
        }

        @Override
        public String toString() {
            return "UPLOAD_avatar_Request{" +
                    "localPath='" + localPath + '\'' +
                    '}';
        }

        @Override
        protected String createCacheKey() {
            // The key depends only on the path, so two uploads of different contents from the same
            // path share a key.
            return toString();
        }

        @Override
        public UPLOAD_avatar.Response loadDataFromNetwork() throws Exception {
            // The file is opened only when the request runs, and it is always labelled
            // application/octet-stream whatever the image format.
            return getService().UPLOAD_avatar(
                    new TypedFile("application/octet-stream", new File(localPath)));
        }
    }
}
