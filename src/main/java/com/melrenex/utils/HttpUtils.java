/*
 * Each public method builds an Apache HttpClient request and passes it to execute. execute opens a
 * fresh client for that one call, reads the body as text, and closes both the response and the
 * client. doGet and doPostObjectParam first copy the parameters and move the names listed in
 * restfulParams out of the copy into the URL's {name} placeholders, so those values are not sent
 * again as query or form fields. toNameValuePairs then turns whatever is left into pairs, dropping
 * nulls and writing non-String values as JSON text.
 */
package com.melrenex.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melrenex.sdkconfig.SdkBaseInfo;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;

import org.apache.commons.lang.StringUtils;
import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.conn.ssl.NoopHostnameVerifier;
import org.apache.http.conn.ssl.TrustAllStrategy;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.ssl.SSLContextBuilder;
import org.apache.http.util.EntityUtils;

/**
 * HTTP requests of both proxies and the uploaders; each returns the response body as a String and
 * turns a failed request into a RuntimeException.
 */
public class HttpUtils {

    /**
     * GET请求：restfulParams中列出的参数填入url的{name}占位符，其余参数作为查询参数
     */
    public static String doGet(String url, JSONObject params, String restfulParams) {
        // Working on a copy means removing the path parameters leaves the caller's JSONObject
        // unchanged.
        Map<String, Object> rest = new LinkedHashMap<String, Object>(params);
        try {
            URIBuilder uriBuilder = new URIBuilder(fillRestfulParams(url, rest, restfulParams));
            uriBuilder.addParameters(toNameValuePairs(rest));
            return execute(new HttpGet(uriBuilder.build()));
        } catch (URISyntaxException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * POST请求，参数以JSON作为请求体
     */
    public static String doPostJsonParam(String url, JSONObject params) {
        HttpPost httpPost = new HttpPost(url);
        // The whole JSONObject becomes the JSON body; nothing goes into the URL.
        httpPost.setEntity(new StringEntity(params.toJSONString(), ContentType.APPLICATION_JSON));
        return execute(httpPost);
    }

    /**
     * POST请求：restfulParams中列出的参数填入url的{name}占位符，其余参数作为表单字段
     */
    public static String doPostObjectParam(String url, JSONObject params, String restfulParams) {
        Map<String, Object> rest = new LinkedHashMap<String, Object>(params);
        // Placeholders are filled first, and the form is then built from the remaining parameters.
        HttpPost httpPost = new HttpPost(fillRestfulParams(url, rest, restfulParams));
        httpPost.setEntity(new UrlEncodedFormEntity(toNameValuePairs(rest), StandardCharsets.UTF_8));
        return execute(httpPost);
    }

    /**
     * POST请求，参数作为表单字段
     */
    public static String doPost(String url, Map<String, String> params) {
        HttpPost httpPost = new HttpPost(url);
        // toNameValuePairs drops null values; strings go through unchanged.
        httpPost.setEntity(new UrlEncodedFormEntity(toNameValuePairs(params), StandardCharsets.UTF_8));
        return execute(httpPost);
    }

    /**
     * POST请求，发送给定的请求体；cookie不为空时作为Cookie请求头
     */
    public static String httpPost(String url, HttpEntity entity, String cookie) {
        HttpPost httpPost = new HttpPost(url);
        httpPost.setEntity(entity);
        // A null or blank cookie adds no header.
        if (StringUtils.isNotBlank(cookie)) {
            httpPost.setHeader("Cookie", cookie);
        }
        return execute(httpPost);
    }

    /**
     * Removes each listed name from params and substitutes its value for {name}. A listed name
     * with no matching placeholder is still removed, so it is sent nowhere.
     */
    private static String fillRestfulParams(String url, Map<String, Object> params, String restfulParams) {
        if (StringUtils.isBlank(restfulParams)) {
            return url;
        }
        try {
            // Names are comma-separated and trimmed; for example, "id, type" fills {id} and
            // {type}.
            for (String name : restfulParams.split(",")) {
                // A listed name that is absent from params yields null, and
                // JSON.toJSONString(null) turns it into the text null in the URL.
                String value = toText(params.remove(name.trim()));
                // URLEncoder form-encodes, turning a space into +. Replacing + with %20 gives path
                // encoding, so "a b" becomes a%20b. A literal + is already %2B by then and stays
                // so, and / becomes %2F, so a value cannot add path segments.
                url = url.replace("{" + name.trim() + "}", URLEncoder.encode(value, "UTF-8").replace("+", "%20"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        return url;
    }

    /**
     * Keeps the map's iteration order; null values produce no pair.
     */
    private static List<NameValuePair> toNameValuePairs(Map<String, ?> params) {
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                pairs.add(new BasicNameValuePair(entry.getKey(), toText(entry.getValue())));
            }
        }
        return pairs;
    }

    private static String toText(Object value) {
        // Strings are sent as they are. Other values become JSON text, so 5 gives 5, true gives
        // true and a list of 1 and 2 gives [1,2].
        return value instanceof String ? (String) value : JSON.toJSONString(value);
    }

    private static String execute(HttpRequestBase request) {
        // The client is chosen by the scheme of the request's final URI.
        CloseableHttpClient httpClient = createHttpClient(request.getURI().getScheme());
        try {
            CloseableHttpResponse response = httpClient.execute(request);
            try {
                // UTF-8 is used only when the response declares no charset of its own.
                return EntityUtils.toString(response.getEntity(), StandardCharsets.UTF_8);
            } finally {
                // Closing the response releases its connection before the outer finally closes the
                // client.
                response.close();
            }
        } catch (IOException e) {
            // HTTP error statuses are not exceptions here. Only I/O failures reach this catch, and
            // the message carries the URI.
            throw new RuntimeException("请求失败：" + request.getURI(), e);
        } finally {
            try {
                // A failure while closing is swallowed, so it cannot replace the returned body or
                // an exception already thrown.
                httpClient.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * With SdkBaseInfo.isSkipHttps, an https address is called without checking its certificate or
     * host name.
     */
    private static CloseableHttpClient createHttpClient(String scheme) {
        // Plain http, or https with isSkipHttps off, gets a default client.
        if (!SdkBaseInfo.isSkipHttps || !"https".equalsIgnoreCase(scheme)) {
            return HttpClients.createDefault();
        }
        try {
            SSLContext sslContext = new SSLContextBuilder().loadTrustMaterial(null, TrustAllStrategy.INSTANCE).build();
            return HttpClients.custom().setSSLContext(sslContext).setSSLHostnameVerifier(NoopHostnameVerifier.INSTANCE).build();
        } catch (GeneralSecurityException e) {
            // A failure to build the SSL context surfaces as a RuntimeException, like other
            // request errors.
            throw new RuntimeException(e);
        }
    }
}
