/*
 * Uploads local files as pictures in two stages that run one after the other. A request through
 * the SpiceManager first asks for one upload url per path, and postFiles starts only when that
 * answer succeeds with a matching count. postFiles posts a task to GlobalUIHandler: its background
 * part sends the files one at a time and stops at the first failure, and its result part reports
 * to the callback. Between calls only the SpiceManager is shared.
 */
package com.zenrilor.melkor.upload;

import com.fasterxml.jackson.databind.JsonNode;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.zenrilor.melkor.model.UPLOAD_uptoken;
import com.zenrilor.melkor.network.UPLOAD_uptoken_Request;
import com.zenrilor.orc.CommonConstant;
import com.zenrilor.orc.retrofitspice.BaseResponse;
import com.zenrilor.orc.util.GlobalUIHandler;
import com.zenrilor.orc.util.IOUtils;
import com.zenrilor.orc.util.generic.TaskCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Uploads local pictures to the image store:
 * 1. GET /ULU?photo_num&photo_type through the Melkor service: one upload url per picture;
 * 2. off the main thread, POST each file to its url as multipart/form-data, field "file";
 *    the store answers {"status":0,"data":{"id":..,"url":..}}.
 * The callback runs on the main thread with the stored photos in the order of the paths, or
 * with onFailed: code SPICE_ERROR when /ULU fails, UPLOAD_FAILED when a POST fails.
 */
public class MelkorUploader {

    private final SpiceManager melkorMgr;

    public MelkorUploader(SpiceManager melkorMgr) {
        this.melkorMgr = melkorMgr;
    }

    public void upload(UploadType type, final List<String> localPaths, final TaskCallback<PhotoList> callback) {
        UPLOAD_uptoken_Request request = new UPLOAD_uptoken_Request(localPaths.size(), type.name());
        melkorMgr.execute(request, new RequestListener<UPLOAD_uptoken.Response>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                callback.onFailed(spiceException, CommonConstant.ErrCode.SPICE_ERROR);
            }

            @Override
            public void onRequestSuccess(UPLOAD_uptoken.Response response) {
                // postFiles pairs url i with path i, so a count mismatch is treated as a failure,
                // and the server status goes along as an extra argument.
                if (!response.isSuccess() || response.getData().getList().size() != localPaths.size()) {
                    callback.onFailed(null, CommonConstant.ErrCode.SPICE_ERROR, response.getStatus());
                    return;
                }
                postFiles(response.getData().getList(), localPaths, callback);
            }
        });
    }

    private static void postFiles(final List<UPLOAD_uptoken.Uptoken> tokens, final List<String> localPaths,
                                  final TaskCallback<PhotoList> callback) {
        GlobalUIHandler.post(new GlobalUIHandler.SimpleAsyncTask<PhotoList>() {
            // Set by the background part and read by onPostExecute; a null result means this holds
            // the cause.
            private Exception failure;

            @Override
            public PhotoList doInBackground() {
                PhotoList photos = new PhotoList();
                // Sequential: the first file that fails ends the loop, and the photos already
                // stored are left out of the result.
                try {
                    for (int i = 0; i < localPaths.size(); i++) {
                        photos.add(postFile(tokens.get(i).getUpload_url(), new File(localPaths.get(i))));
                    }
                } catch (Exception e) {
                    failure = e;
                    return null;
                }
                return photos;
            }

            @Override
            public void onPostExecute(PhotoList photos) {
                // An empty path list gives an empty PhotoList here, not a failure.
                if (photos != null) {
                    callback.onSuccess(photos);
                } else {
                    callback.onFailed(failure, CommonConstant.ErrCode.UPLOAD_FAILED);
                }
            }
        });
    }

    private static Photo postFile(String uploadUrl, File file) throws IOException {
        // Built from the clock so the boundary is unlikely to appear inside the file bytes.
        String boundary = "----MelkorUpload" + System.currentTimeMillis();
        HttpURLConnection connection = (HttpURLConnection) new URL(uploadUrl).openConnection();
        try {
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

            // The method and headers have to be set before getOutputStream opens the request.
            OutputStream out = connection.getOutputStream();
            InputStream in = null;
            try {
                // The body is the part header, a blank line, the raw file bytes and the closing
                // boundary ending in "--".
                out.write(("--" + boundary + "\r\n"
                        + "Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"\r\n"
                        + "Content-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                in = new FileInputStream(file);
                IOUtils.write(out, in);
                out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
            } finally {
                // Both streams are closed even when a write fails, and the body is complete before
                // the response is read.
                IOUtils.close_silently(in, out);
            }

            // An HTTP error status throws here.
            InputStream body = connection.getInputStream();
            JsonNode answer;
            try {
                answer = BaseResponse.getGlobalMapper().readTree(body);
            } finally {
                IOUtils.close_silently(body);
            }
            // A missing status reads as -1, so only a status of 0 is accepted.
            if (answer.path("status").asInt(-1) != 0) {
                throw new IOException("upload of " + file + " refused: " + answer);
            }
            JsonNode data = answer.path("data");
            // path() never returns null, so a missing id or url gives a default value rather than
            // an exception.
            return new Photo(data.path("id").asInt(), data.path("url").asText());
        } finally {
            // Runs on every exit, the refusal throw included, and releases the connection.
            connection.disconnect();
        }
    }
}
