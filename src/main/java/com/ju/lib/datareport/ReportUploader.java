/*
 * Serializes batches of ReportBean records into a JSON array and POSTs them as an octet-stream
 * body over HttpURLConnection. The byte pipeline is chosen once from the Strategy: compression,
 * AES encryption, both (compress then encrypt), or pass-through, chained through
 * ByteTransform.apply. The dynamic domain configuration is also read once, in the constructor.
 * When it is present and valid, the request URL's path is kept and re-rooted onto a domain picked
 * by upload type. The three entry points differ only in where the URL comes from: the UploadType's
 * strategy, an explicit URL plus a type, or an explicit URL used as is.
 */
package com.ju.lib.datareport;

import app.log.Logger;
import com.ju.lib.datareport.dynamic.DynamicDomainHelper;
import com.ju.lib.datareport.dynamic.DynamicUrl;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ReportUploader {
    /**
     * Head of the transform chain applied to every payload; it is fixed for the lifetime of the
     * uploader.
     */
    private final ByteTransform transform;

    private static final String TAG = "g";
    private DynamicUrl dynamicConfig = null;

    public ReportUploader(Strategy strategy) {
        if (strategy.isCompress()) {
            if (strategy.isEncrypt()) {
                // Compression runs first and its output feeds the AES stage, because apply passes
                // each stage's result to next.
                transform = new CompressTransform(new AesTransform());
            } else {
                transform = new CompressTransform();
            }
        } else if (strategy.isEncrypt()) {
            transform = new AesTransform();
        } else {
            transform = new ByteTransform();
        }
        // Assigned only here; the field is never reassigned afterwards.
        dynamicConfig = DynamicDomainHelper.getDynamicUrl();
        Logger.printInfo(TAG, "dynamicUrl:" + dynamicConfig);
    }

    private String resolveRequestUrl(ReportSender.UploadType type) {
        return resolveUrlByType(type.typeStrategy.getUrl(), type.mType);
    }


    private String resolveUrlByType(String url, int type) {
        // Stays empty for any type other than 0 or 2.
        String dynamicUrl = "";

        Logger.printInfo(TAG, "checkDynamicUrl type: " + type);

        int pathStart = url.indexOf('/', url.indexOf("//") + 2) + 1;
        // Keeps the path after the original host and prefixes it with the dynamic domain
        if (type == 2) {
            // The domain string is concatenated directly to a path that has no leading slash, so
            // the domain must end with a slash for the two to join.
            dynamicUrl = dynamicConfig.getTer() + url.substring(pathStart, url.length());
        } else if (type == 0) {
            dynamicUrl = dynamicConfig.getExc() + url.substring(pathStart, url.length());
        }

        Logger.printInfo(TAG, "checkDynamicUrl result: " + dynamicUrl);
        return dynamicUrl;
    }

    private void postPayload(ReportSender.UploadType type, byte[] data) throws IOException {
        // Null or empty payloads are logged and skipped without opening a connection and without
        // throwing, so the caller sees no error.
        if (data == null || data.length == 0) {
            Logger.error(TAG, "upload data length is 0");
            return;
        }

        Logger.printInfo(TAG, "upload: type.mType:" + type.mType);
        Logger.printInfo(TAG, "upload: " + type.typeStrategy.getUrl() + ", length = " + data.length);

        String url = type.typeStrategy.getUrl();
        // Keeps the strategy URL unchanged when there is no valid dynamic configuration.
        if (dynamicConfig != null && dynamicConfig.isValid()) {
            url = resolveRequestUrl(type);
        }

        DataOutputStream dos = null;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            // Both the connect and read timeouts are 6 seconds.
            conn.setConnectTimeout(6 * 1000);
            conn.setReadTimeout(6 * 1000);
            conn.setRequestProperty("Content-Type", "application/octet-stream");
            conn.connect();

            dos = new DataOutputStream(conn.getOutputStream());
            dos.write(data);
            dos.flush();

            int responseCode = conn.getResponseCode();
            Logger.printInfo(TAG, url + " RESPONSE " + responseCode);
            // Only exactly 200 counts as success. Any other code, including other 2xx codes,
            // becomes an IOException for the caller.
            if (responseCode != HttpURLConnection.HTTP_OK) {
                throw new IOException("Response code: " + responseCode);
            }
        } finally {
            // Runs on success and failure alike, so the stream and connection are released even
            // when the response check throws.
            IoUtils.closeQuietly(dos);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }


    /**
     * Same request as postPayload, but the URL is used exactly as given and is never rewritten by
     * the dynamic configuration.
     */
    private void postPayloadToUrl(String url, byte[] data) throws IOException {
        if (data == null || data.length == 0) {
            Logger.error(TAG, "upload data length is 0");
            return;
        }
        Logger.printInfo(TAG, "upload: " + url + ", length = " + data.length);

        DataOutputStream dos = null;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setConnectTimeout(6 * 1000);
            conn.setReadTimeout(6 * 1000);
            conn.setRequestProperty("Content-Type", "application/octet-stream");
            conn.connect();

            dos = new DataOutputStream(conn.getOutputStream());
            dos.write(data);
            dos.flush();

            int responseCode = conn.getResponseCode();
            Logger.printInfo(TAG, url + " RESPONSE " + responseCode);
            if (responseCode != HttpURLConnection.HTTP_OK) {
                throw new IOException("Response code: " + responseCode);
            }
        } finally {
            IoUtils.closeQuietly(dos);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Like postPayload, but the caller supplies both the URL and the type that selects the dynamic
     * domain.
     */
    private void postPayloadWithType(String url, byte[] data, int type) throws IOException {
        if (data == null || data.length == 0) {
            Logger.error(TAG, "upload data length is 0");
            return;
        }
        Logger.printInfo(TAG, "upload: " + url + ", length = " + data.length);
        if (dynamicConfig != null && dynamicConfig.isValid()) {
            url = resolveUrlByType(url, type);
        }
        DataOutputStream dos = null;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setConnectTimeout(6 * 1000);
            conn.setReadTimeout(6 * 1000);
            conn.setRequestProperty("Content-Type", "application/octet-stream");
            conn.connect();

            dos = new DataOutputStream(conn.getOutputStream());
            dos.write(data);
            dos.flush();

            int responseCode = conn.getResponseCode();
            Logger.printInfo(TAG, url + " RESPONSE " + responseCode);
            if (responseCode != HttpURLConnection.HTTP_OK) {
                throw new IOException("Response code: " + responseCode);
            }
        } finally {
            IoUtils.closeQuietly(dos);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }



    /**
     * Records whose data is not valid JSON are dropped silently, so the array may be shorter than
     * the collection. An empty result still posts the transformed bytes of "[]".
     */
    public void uploadEvents(ReportSender.UploadType type, Collection<ReportBean> records) throws IOException {
        JSONArray array = new JSONArray();
        for (ReportBean record : records) {
            try {
                array.put(new JSONObject(record.getData()));
            } catch (JSONException e) {
            }
        }
        // Encoded as UTF-8 before the transform chain runs.
        byte[] b = array.toString().getBytes("UTF-8");
        postPayload(type, transform.apply(b));
    }

    public void uploadEventsWithType(String url, Collection<ReportBean> records, int type) throws IOException {
        JSONArray array = new JSONArray();
        for (ReportBean record : records) {
            try {
                array.put(new JSONObject(record.getData()));
            } catch (JSONException e) {
            }
        }
        byte[] b = array.toString().getBytes("UTF-8");
        postPayloadWithType(url, transform.apply(b), type);
    }

    public void uploadEventsToUrl(String url, Collection<ReportBean> records) throws IOException {
        JSONArray array = new JSONArray();
        for (ReportBean record : records) {
            try {
                array.put(new JSONObject(record.getData()));
            } catch (JSONException e) {
            }
        }
        byte[] b = array.toString().getBytes("UTF-8");
        postPayloadToUrl(url, transform.apply(b));
    }


    /**
     * Base of a singly linked chain: each stage rewrites the bytes in transform, and apply
     * forwards the result to next. The base transform returns its input untouched.
     */
    private static class ByteTransform {
        private ByteTransform next;

        public ByteTransform() {
        }

        public ByteTransform(ByteTransform next) {
            this.next = next;
        }

        protected byte[] transform(byte[] data) {
            return data;
        }

        /**
         * Final, so subclasses cannot skip the forwarding to next.
         */
        public final byte[] apply(byte[] data) {
            final byte[] newData = transform(data);
            if (next == null) {
                return newData;
            }
            return next.apply(newData);
        }
    }

    private static class CompressTransform extends ByteTransform {
        /**
         * Each CompressTransform owns its own Decompressor, whose compress method produces the
         * bytes passed on.
         */
        Decompressor compressor = new Decompressor();

        public CompressTransform() {
        }

        public CompressTransform(ByteTransform next) {
            super(next);
        }

        @Override
        protected byte[] transform(byte[] data) {
            return compressor.compress(data);
        }
    }


    private static class AesTransform extends ByteTransform {
        /**
         * Encrypts with an AesCipher built from two constant strings. This stage is always last in
         * the chain, since it has no constructor that takes a next stage.
         */
        AesCipher cipher = new AesCipher("REPLACE_WITH_KEY", "0000000000000005");

        public AesTransform() {
        }

        @Override
        protected byte[] transform(byte[] data) {
            return cipher.encrypt(data);
        }
    }
}
