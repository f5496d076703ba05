/*
 * Wraps one HTTP server's many operations as static methods, each of which builds a request and
 * hands back the server's raw response text without parsing it. Most methods add their query
 * values to an optype-based URL constant and call HttpUtils.httpGet, or pack their fields into a
 * map for HttpUtils.postForm, returning null when the helper returns null. Calls that need
 * credentials put user and LogUtils.identity(pw) in the query string. Most write operations on the
 * optype URLs send their fields as one JSON string in the "sdata" form field. submitMessage and
 * uploadAttachments instead build their own multipart POST on a per-call client and return the
 * empty string on failures other than a connect timeout. The class keeps no per-request state; its
 * only mutable field is the public defaultType.
 */
package com.dream.xcyf.zhousan12345.api;

import android.text.TextUtils;

import com.dream.xcyf.zhousan12345.utils.Logger;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerApi {
    /**
     * Every endpoint below except the cache lookup URL is built from this base by string
     * concatenation, so changing it moves almost all requests at once. DOMAIN_1 adds the one
     * server page that receives the optype query.
     */
    public static final String DOMAIN = "http://hotline.example/ApiWeb/Api/";
    public static final String DOMAIN_1 = DOMAIN + "Appserver.aspx";

    /**
     * Each optype constant is a complete query prefix. Those ending in "=" expect the caller to
     * append the value directly: URL_GET_NEWS_IMAGES + "3" yields
     * "...Appserver.aspx?optype=XW_GTBIMG&type=3". The rest are extended by the methods with
     * further "&name=value" pairs.
     */
    public static final String URL_GET_ANNOUNCEMENTS = DOMAIN_1 + "?optype=GG_UP";
    public static final String URL_GET_NEWS_IMAGES = DOMAIN_1 + "?optype=XW_GTBIMG&type=";
    public static final String URL_GET_NEWS_LIST = DOMAIN_1 + "?optype=XW_GTLIST&type=";
    public static final String URL_GET_HOT_TOPICS = DOMAIN_1 + "?optype=MSBST&page=";
    public static final String URL_GET_MESSAGE_LIST = DOMAIN_1 + "?optype=MS_GTWZLIST&page=";
    public static final String URL_DELETE_MESSAGE = DOMAIN_1 + "?optype=MS_WZDEL";
    public static final String URL_SUBMIT_MESSAGE = DOMAIN_1 + "?optype=MS_WZ";
    public static final String URL_GET_MY_MESSAGES = DOMAIN_1 + "?optype=MS_WDWZLIST";
    public static final String URL_RATE_MESSAGE = DOMAIN_1 + "?optype=MS_WZPJ";
    public static final String URL_GET_REPLY_LIST = DOMAIN_1 + "?optype=MS_GTRXLIST";
    public static final String URL_DELETE_REPLY = DOMAIN_1 + "?optype=MS_RXDEL";
    public static final String URL_DELETE_REPLY_BY_PHONE = DOMAIN_1 + "?optype=MS_RXJDDEL";
    public static final String URL_GET_SERVICE_LIST = DOMAIN_1 + "?optype=MS_GTFWLIST";
    public static final String URL_DELETE_SERVICE = DOMAIN_1 + "?optype=MS_FWDEL";
    public static final String URL_GET_ENTERPRISE_LIST = DOMAIN_1 + "?optype=MS_GTQYLIST";
    public static final String URL_DELETE_ENTERPRISE = DOMAIN_1 + "?optype=MS_QYDEL&id=";
    public static final String URL_GET_STATISTICS_BY_TYPE = DOMAIN_1 + "?optype=TJ_XNFLLIST";
    public static final String URL_GET_CATEGORY_TOTAL = DOMAIN_1 + "?optype=BG_CT";
    public static final String URL_GET_UNFINISHED_APPLICATIONS = DOMAIN_1 + "?optype=BG_WJSQEY";
    public static final String URL_DELETE_UNFINISHED_APP = DOMAIN_1 + "?optype=BG_WJSDEL";
    public static final String URL_GET_SUGGESTION_SUMMARY = DOMAIN_1 + "?optype=BG_YJJS";
    public static final String URL_SUBMIT_CASE_TRANSFER = DOMAIN_1 + "?optype=BG_AJJS";
    public static final String URL_SUBMIT_DELAY_REQUEST = DOMAIN_1 + "?optype=BG_YQ";
    public static final String URL_QUERY_DISPATCH_ORDERS = DOMAIN_1 + "?optype=BG_DBQEY";
    public static final String URL_DELETE_DISPATCH_ORDER = DOMAIN_1 + "?optype=BG_DBDEL";
    public static final String URL_SUBMIT_CASE_RESULT = DOMAIN_1 + "?optype=BG_BJ";
    public static final String URL_GET_TRACKING_LOG = DOMAIN_1 + "?optype=BG_GETTL";
    public static final String URL_SUBMIT_RETURN = DOMAIN_1 + "?optype=BG_TH";
    public static final String URL_SUBMIT_CUSTOMER_RETURN = DOMAIN_1 + "?optype=BG_BJKH";
    public static final String URL_QUERY_CASE_PROGRESS = DOMAIN_1 + "?optype=BG_BJQEY";
    public static final String URL_DELETE_CASE_RECORD = DOMAIN_1 + "?optype=BG_BJDEL";
    public static final String URL_QUERY_SECONDARY_ORDERS = DOMAIN_1 + "?optype=BG_XBQEY";
    public static final String URL_DELETE_SECONDARY_ORDER = DOMAIN_1 + "?optype=BG_XBDEL";
    public static final String URL_QUERY_TRANSFER_ORDERS = DOMAIN_1 + "?optype=BG_TBQEY";
    public static final String URL_DELETE_TRANSFER_ORDER = DOMAIN_1 + "?optype=BG_TBDEL";
    public static final String URL_QUERY_OPINION_PROCESSING = DOMAIN_1 + "?optype=BG_YJCLQEY";
    public static final String URL_DELETE_OPINION_PROCESSING = DOMAIN_1 + "?optype=BG_YJCLDEL";
    public static final String URL_SUBMIT_OPINION_PROCESSING = DOMAIN_1 + "?optype=BG_YJCL";
    public static final String URL_SUBMIT_COORDINATION_UNITS = DOMAIN_1 + "?optype=BG_CYDWZB";
    public static final String URL_QUERY_PENDING_REVIEW = DOMAIN_1 + "?optype=BG_DSHQEY";
    public static final String URL_DELETE_PENDING_REVIEW = DOMAIN_1 + "?optype=BG_DSHDEL";
    public static final String URL_APPROVE_PENDING_REVIEW = DOMAIN_1 + "?optype=BG_DSH_Y";
    public static final String URL_REJECT_PENDING_REVIEW = DOMAIN_1 + "?optype=BG_DSH_N";
    public static final String URL_QUERY_NOTICE_LIST = DOMAIN_1 + "?optype=BG_GGQEY";
    public static final String URL_DELETE_NOTICE = DOMAIN_1 + "?optype=BG_GGDEL";
    public static final String URL_GET_VETO_INFO = DOMAIN_1 + "?optype=BG_YPKCT";
    public static final String URL_QUERY_REGISTERED_CASES = DOMAIN_1 + "?optype=BG_DJBJQEY";
    public static final String URL_DELETE_REGISTERED_CASE = DOMAIN_1 + "?optype=BG_DJBJDEL";
    public static final String URL_SUBMIT_VETO_PROGRESS = DOMAIN_1 + "?optype=BG_YPKBJ";
    public static final String URL_RETURN_VETO_CASE = DOMAIN_1 + "?optype=BG_YPKTH";
    public static final String URL_SUBMIT_VETO_COORDINATION = DOMAIN_1 + "?optype=BG_YPKZB";
    public static final String URL_QUERY_UNIT_LIST = DOMAIN_1 + "?optype=BG_DWQEY";
    public static final String URL_GET_CONTACTS = DOMAIN_1 + "?optype=TXL";
    public static final String URL_SUBMIT_RECORD = DOMAIN_1 + "?optype=BG_JXBDJ";
    public static final String URL_GET_RECORD_LIST = DOMAIN_1 + "?optype=BG_GJXBLIST";
    public static final String URL_GET_ENTERPRISE_LIST2 = DOMAIN_1 + "?optype=BG_GTQYLIST";
    public static final String URL_GET_USER_INFO = DOMAIN_1 + "?optype=WD_GTINFO&user=";
    public static final String URL_CHANGE_PASSWORD = DOMAIN_1 + "?optype=WD_CPW";
    public static final String URL_CHANGE_NAME = DOMAIN_1 + "?optype=WD_CNAME";
    public static final String URL_CHANGE_PHONE = DOMAIN_1 + "?optype=WD_CPHONE";
    public static final String URL_CHANGE_ADDRESS = DOMAIN_1 + "?optype=WD_CADD";
    public static final String URL_CHECK_USER = DOMAIN_1 + "?optype=WD_CHECK&user=";
    public static final String URL_CHECK_PHONE = DOMAIN_1 + "?optype=WD_CP";
    public static final String URL_REGISTER_USER = DOMAIN_1 + "?optype=WD_ZC";
    public static final String URL_GET_UNIT_RANKING = DOMAIN_1 + "?optype=RANK_DW&page=";
    public static final String URL_GET_SERVICE_RANKING = DOMAIN_1 + "?optype=RANK_FW&page=";
    public static final String URL_GET_RANKING_TABLE = DOMAIN_1 + "?optype=RANK_TB";
    public static final String URL_GET_HANDLED_WORKS = DOMAIN_1 + "?optype=BYGZ&page=";
    public static final String URL_GET_HANDLED_WORK_DETAIL = DOMAIN_1 + "?optype=BYGZXQ&tranid=";
    public static final String URL_SEARCH_SERVICES = DOMAIN_1 + "?optype=FWS";
    public static final String URL_GET_SERVICE_DETAIL = DOMAIN_1 + "?optype=FWSXQ";
    public static final String URL_REPLY_SERVICE = DOMAIN_1 + "?optype=FWSHF";
    public static final String URL_LOGIN = DOMAIN_1 + "?optype=GG_SIN";
    /**
     * From here the constants append a path segment straight onto DOMAIN_1 instead of an optype
     * query. All of their methods except getUserTypes send their arguments as form fields through
     * HttpUtils.postForm rather than in the URL.
     */
    public static final String URL_GET_USER_TYPES = DOMAIN_1 + "api_u/register_get_user_type";
    public static final String URL_COMPLETE_REGISTRATION = DOMAIN_1 + "api_u/register_perfect";
    public static final String URL_GET_MY_QUESTIONS = DOMAIN_1 + "api_u/my_question";
    /**
     * Only a prefix: getOrSendComment completes it with "my_get_comment" or "my_send_comment",
     * depending on its flag.
     */
    public static final String URL_GET_OR_SEND_COMMENT = DOMAIN_1 + "api_u/";
    public static final String URL_GET_UNANSWERED_QUESTIONS = DOMAIN_1 + "api_u/no_answer_question";
    public static final String URL_GET_QUESTIONS_BY_TYPE = DOMAIN_1 + "api_u/question_type";
    public static final String URL_EDIT_BASE_INFO = DOMAIN_1 + "api_u/edit_base_info";
    public static final String URL_EDIT_GOOD_AT = DOMAIN_1 + "api_u/edit_goods_at";
    public static final String URL_EDIT_NAME = DOMAIN_1 + "api_u/edit_name";
    public static final String URL_SEARCH_SCHOOL_BY_NAME = DOMAIN_1 + "api_common/search_school_by_name";
    public static final String URL_SEARCH_MAJOR_BY_NAME = DOMAIN_1 + "api_common/search_major_by_name";
    public static final String URL_GET_NOTICE_COUNT = DOMAIN_1 + "api_u/get_notice_num";
    public static final String URL_GET_REGION = DOMAIN_1 + "api_core/get_region";
    public static final String URL_GET_MIDDLE_SCHOOLS = DOMAIN_1 + "api_common/get_middle_school_by_city";
    public static final String URL_GET_MY_TOOLS = DOMAIN_1 + "api_u/my_tool";
    public static final String URL_GET_GOOD_AT_LIST = DOMAIN_1 + "api_find/get_good_at";
    public static final String URL_SEARCH_CONSULTANTS = DOMAIN_1 + "api_find/search";
    public static final String URL_GET_ADS = DOMAIN_1 + "api_find/get_ad";
    public static final String URL_GET_CONSULT_TYPES = DOMAIN_1 + "api_find/get_consult_type";
    public static final String URL_GET_CONSULT_DATA = DOMAIN_1 + "api_consult/get_data";
    public static final String URL_GET_ANSWERS_BY_USER = DOMAIN_1 + "api_consult/get_answer_by_user_id";
    public static final String URL_ACCEPT_CONSULT = DOMAIN_1 + "api_consult/accept";
    public static final String URL_GET_CONSULT_INFO_BY_USER = DOMAIN_1 + "api_consult/get_consult_info_by_user_id";
    public static final String URL_ASK_QUESTION = DOMAIN_1 + "api_consult/ask";
    public static final String URL_GET_ANSWER_DATA = DOMAIN_1 + "api_answer/get_data";
    public static final String URL_GET_ANSWER_INFO = DOMAIN_1 + "api_answer/get_answer_info";
    public static final String URL_ADD_ASK_COUNT = DOMAIN_1 + "api_consult/ask_add_cnt";
    public static final String URL_GIVE_FLOWER = DOMAIN_1 + "api_consult/give_flower";
    public static final String URL_ANSWER_QUESTION = DOMAIN_1 + "api_consult/answer_question";
    public static final String URL_GOTIT_QUESTION = DOMAIN_1 + "api_consult/gotit_question";
    public static final String URL_SUBMIT_SUGGESTION = DOMAIN_1 + "api_set/suggest";
    /**
     * Unlike every other constant, this one does not derive from DOMAIN. getCachedValue appends
     * the lookup key, unencoded, after the trailing "k=".
     */
    public static final String URL_GET_CACHED_VALUE = "http://apicloud.mob.com/ucache/get?key=YOUR_MOB_APP_KEY&table=mobile&k=";

    /**
     * Public and non-final, so this is shared mutable state that any code can replace; it starts
     * as "0".
     */
    public static String defaultType = "0";

    /**
     * URL-encodes one query value with UTF-8 form encoding, so "a b&c" becomes "a+b%26c" and
     * cannot split the query string. A null input comes back as null, and string concatenation
     * then writes the four letters "null" into the URL. For example, "&user=" + encodeParam(null)
     * gives "&user=null".
     */
    private static String encodeParam(String s) {
        if (s == null)
            return null;
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not expected to run. It
            // rethrows unchecked so that callers need not declare UnsupportedEncodingException.
            throw new RuntimeException(e);
        }
    }

    /**
     * Issues a bare GET to the announcements URL. Nothing is parsed here, whatever the declared
     * JSONException suggests: the caller gets the raw response text, or null when
     * HttpUtils.httpGet returns null, and must parse it itself.
     */
    public static String getAnnouncements() throws JSONException, ConnectTimeoutException {
        String ret = HttpUtils.httpGet(URL_GET_ANNOUNCEMENTS);
        if (null == ret)
            return null;
        return ret;
    }

    /**
     * Appends type, unencoded, to a URL that already ends in "type=", so the value must already be
     * URL-safe. For type "2" the request goes to "...optype=XW_GTBIMG&type=2".
     */
    public static String getNewsImages(String type) throws JSONException, ConnectTimeoutException {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", type);
        String ret = HttpUtils.httpGet(URL_GET_NEWS_IMAGES + type);
        if (null == ret)
            return null;
        return ret;
    }

    /**
     * Both values go into the query: type "1" and page 3 give "...optype=XW_GTLIST&type=1&page=3".
     * Neither is encoded, which cannot matter for page because it is an int.
     */
    public static String getNewsList(String type, int page) throws JSONException, ConnectTimeoutException {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("page", String.valueOf(page));
        String ret = HttpUtils.httpGet(URL_GET_NEWS_LIST + type + "&page=" + page);
        if (null == ret)
            return null;
        return ret;
    }

    /**
     * The int page is appended right after the constant's trailing "page=", so page 0 sends
     * "page=0". No range check is made on this side.
     */
    public static String getHotTopics(int page) throws JSONException, ConnectTimeoutException {
        HashMap<String, String> map = new HashMap<>();
        map.put("page",String.valueOf(page));
        String ret = HttpUtils.httpGet(URL_GET_HOT_TOPICS+page);
        if (null == ret)
            return null;
        return ret;
    }

    /**
     * Here the page arrives as a String and is appended as-is, so the caller must pass a URL-safe
     * value.
     */
    public static String getMessageList(String page) throws JSONException, ConnectTimeoutException {
        String ret = HttpUtils.httpGet(URL_GET_MESSAGE_LIST+page);
        if (null == ret)
            return null;
        return ret;
    }

    /**
     * Authenticated calls follow one pattern. user and the result of LogUtils.identity(pw) are
     * each URL-encoded and sent as query parameters, and tranid is appended raw after them. The
     * response text is returned unchanged, or null if the helper gave null.
     */
    public static String deleteMessage(String user, String pw, String tranid) throws JSONException, ConnectTimeoutException {
        String ret = HttpUtils.httpGet(URL_DELETE_MESSAGE+"&user=" + encodeParam(user) + "&pw=" + encodeParam(LogUtils.identity(pw))+"&tranid="+tranid);
        if (null == ret)
            return null;
        return ret;
    }

    /**
     * Sends a message as a multipart POST built here rather than through HttpUtils. The form
     * fields travel as one JSON string in the "sdata" part, the credentials go in the query, and
     * an optional file is attached as "source". It reuses HttpUtils's connect and socket timeouts
     * but creates and shuts down its own client on each call. Unlike the HttpUtils-based methods,
     * a failure other than a connect timeout yields the empty string rather than null.
     */
    public static String submitMessage(String user, String pw, String type, String name, String sex, String address, String phone, String content, String fjname, File source) throws JSONException, ConnectTimeoutException {
        // org.json's put removes the key when the value is null, so a null argument is simply
        // absent from sdata rather than sent as a JSON null.
        JSONObject jsonParam = new JSONObject();
        jsonParam.put("type", type);
        jsonParam.put("name", name);
        jsonParam.put("sex", sex);
        jsonParam.put("address", address);
        jsonParam.put("phone", phone);
        jsonParam.put("content", content);
        jsonParam.put("fjname", fjname);
        HashMap<String, String> map = new HashMap<>();
        map.put("sdata", jsonParam.toString());

        // Logs the JSON payload that will become the sdata part before any network work starts.
        Logger.print("****post param=" + jsonParam.toString());
        // A fresh client is built for each call with the shared timeout values. Because it belongs
        // to this call alone, shutting down its connection manager in finally releases everything
        // it opened.
        BasicHttpParams httpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, HttpUtils.connectTimeout);
        HttpConnectionParams.setSoTimeout(httpParams, HttpUtils.socketTimeout);
        HttpClient httpclient = new DefaultHttpClient(httpParams);
        String ret = "";

        try {
            // Query parameters are URL-encoded before being appended.
            String postUrl = URL_SUBMIT_MESSAGE + "&user=" + URLEncoder.encode(user, "UTF-8") + "&pw=" + URLEncoder.encode(LogUtils.identity(pw), "UTF-8");
            HttpPost httpPost = new HttpPost(postUrl);
            httpPost.addHeader("charset", "UTF-8");
            MultipartEntity mpEntity = new MultipartEntity();
            // The JSON goes out as a UTF-8 text part so that non-ASCII content keeps its
            // characters. It uses the same "sdata" field name that the postForm-based methods use.
            StringBody sb = new StringBody(jsonParam.toString(), Charset.forName("UTF-8"));
            mpEntity.addPart("sdata", sb);
            // The file part is added only when a File is given and it exists on disk. Otherwise
            // the request carries sdata alone, and no error is raised.
            if (source != null) {
                if (source.exists()) {
                    mpEntity.addPart("source", new FileBody(source));
                }
            }
            httpPost.setEntity(mpEntity);
            System.out.println("http request header=" + httpPost.getAllHeaders().toString());
            System.out.println("http request params=" + httpPost.getURI().getPath());
            // The response body is read fully into ret here, before finally shuts the connection
            // manager down. Reading it after the shutdown would find the connection gone.
            HttpResponse response = httpclient.execute(httpPost);
            HttpEntity entity = response.getEntity();
            ret = EntityUtils.toString(entity, "UTF-8");
        } catch (ConnectTimeoutException ioe) {
            ioe.printStackTrace();
            throw new ConnectTimeoutException();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs after success, a timeout or any other failure, so each call's client always
            // releases its connections.
            httpclient.getConnectionManager().shutdown();
        }

        System.out.println("JsonParseToString,strResult=" + ret);
        return ret;
    }

    /**
     * statex is sent under the query name "zt". type, statex and page are appended unencoded,
     * while user and the identity-transformed pw are encoded.
     */
    public static String getMyMessages(String user, String pw, String type, String statex, String page) throws JSONException, ConnectTimeoutException {
        String ret = HttpUtils.httpGet(URL_GET_MY_MESSAGES+"&user=" + encodeParam(user) + "&pw=" + encodeParam(LogUtils.identity(pw))+"&type="+type+"&zt="+statex+"&page="+page);
        if (null == ret)
            return null;
        return ret;
    }

    /**
     * Write calls of this shape pack their fields into a JSON object and send it as the single
     * "sdata" form field through HttpUtils.postForm, with the credentials in the query string. For
     * example, tranid "T1" and xj "5" produce an sdata string containing "tranid":"T1" and
     * "xj":"5". A null argument drops its key from the JSON.
     */
    public static String rateMessage(String user, String pw, String tranid, String xj, String gcmyd, String gcpj, String jgmyd, String jgpj) throws JSONException, ConnectTimeoutException {
        JSONObject jsonParam = new JSONObject();
        jsonParam.put("tranid", tranid);
        jsonParam.put("xj", xj);
        jsonParam.put("gcmyd", gcmyd);
        jsonParam.put("gcpj", gcpj);
        jsonParam.put("jgmyd", jgmyd);
        jsonParam.put("jgpj", jgpj);

        HashMap<String, String> map = new HashMap<>();
        map.put("sdata", jsonParam.toString());

        String ret = HttpUtils.postForm(URL_RATE_MESSAGE+"&user=" + encodeParam(user) + "&pw=" + encodeParam(LogUtils.identity(pw)), map);
        if (null == ret)
            return null;
        return ret;
    }

    /**
     * Takes no credentials; only the page value, unencoded, is added to the query.
     */
    public static String getReplyList(String page) throws JSONException, ConnectTimeoutException {
        String ret = HttpUtils.httpGet(URL_GET_REPLY_LIST+"&&page="+page);
        if (null == ret)
            return null;
        return ret;
    }

    /**
     * Sends tranid alone, unencoded, with no user or password in the request.
     */
    public static String deleteReply(String tranid) throws JSONException, ConnectTimeoutException {
        String ret = HttpUtils.httpGet(URL_DELETE_REPLY+"&&tranid="+tranid);
        if (null == ret)
            return null;
        return ret;
    }

    /**
     * Both phone and code are encoded, so a value such as "+1 23" reaches the server intact as
     * "%2B1+23" instead of having its plus read as a space.
     */
    public static String deleteReplyByPhone(String phone, String code) throws JSONException, ConnectTimeoutException {
        String ret = HttpUtils.httpGet(URL_DELETE_REPLY_BY_PHONE+"&phone="+encodeParam(phone)+"&code="+encodeParam(code));
        if (null == ret)
            return null;
        return ret;
    }

    /**
     * Like getReplyList, this call has no credentials, and the page is appended raw.
     */
    public static String getServiceList(String page) throws JSONException, ConnectTimeoutException {
        String ret = HttpUtils.httpGet(URL_GET_SERVICE_LIST+"&&page="+page);
        if (null == ret)
            return null;
        return ret;
    }

    /**
     * Identifies the record by tranid only, appended unencoded, with no credentials.
     */
    public static String deleteService(String tranid) throws JSONException, ConnectTimeoutException {
        String ret = HttpUtils.httpGet(URL_DELETE_SERVICE+"&&tranid="+tranid);
        if (null == ret)
            return null;
        return ret;
    }

    /**
     * code and page go in unencoded. This method and getEnterpriseListPage build the same query
     * shape and differ only in the optype constant they use.
     */
    public static String getEnterpriseList(String code, String page) throws JSONException, ConnectTimeoutException {
        String ret = HttpUtils.httpGet(URL_GET_ENTERPRISE_LIST+"&code="+code+"&page="+page);
        if (null == ret)
            return null;
        return ret;
    }

    /**
     * URL_DELETE_ENTERPRISE already ends in "id=", so id is appended directly: id "42" gives
     * "...optype=MS_QYDEL&id=42".
     */
    public static String deleteEnterprise(String id) throws JSONException, ConnectTimeoutException {
        String ret = HttpUtils.httpGet(URL_DELETE_ENTERPRISE+id);
        if (null == ret)
            return null;
        return ret;
    }

    /**
     * A fixed GET with no parameters at all.
     */
    public static String getStatisticsByType() throws JSONException, ConnectTimeoutException {
        String ret = HttpUtils.httpGet(URL_GET_STATISTICS_BY_TYPE);
        if (null == ret)
            return null;
        return ret;
    }

    /**
     * Sends only the encoded credentials and returns the raw reply.
     */
    public static String getCategoryTotal(String user, String pw) throws JSONException, ConnectTimeoutException {
        String ret = HttpUtils.httpGet(URL_GET_CATEGORY_TOTAL+"&user=" + encodeParam(user) + "&pw=" + encodeParam(LogUtils.identity(pw)));
        if (null == ret)
            return null;
        return ret;
    }

    /**
     * The tranid filter is optional. When tranid is null or empty, TextUtils.isEmpty takes the
     * first branch and the parameter is left out, rather than sent as "tranid=" or "tranid=null".
     * Otherwise tranid is encoded and placed before csqk and page. For example, tranid "" with
     * csqk "1" and page "2" ends the query with "&csqk=1&page=2".
     */
    public static String getUnfinishedApplications(String user, String pw, String tranid, String csqk, String page) throws JSONException, ConnectTimeoutException {
        String ret="";
        if (TextUtils.isEmpty(tranid)){
             ret = HttpUtils.httpGet(URL_GET_UNFINISHED_APPLICATIONS+"&user=" + encodeParam(user) + "&pw=" + encodeParam(LogUtils.identity(pw))+"&csqk="+csqk+"&page="+page);

        }else {
             ret = HttpUtils.httpGet(URL_GET_UNFINISHED_APPLICATIONS+"&user=" + encodeParam(user) + "&pw=" + encodeParam(LogUtils.identity(pw))+"&tranid=" + encodeParam(tranid)+"&csqk="+csqk+"&page="+page);

        }
        // ret is overwritten in both branches, so it is null here only if HttpUtils.httpGet
        // returned null. That null is passed straight back to the caller.
        if (null == ret)
            return null;
        return ret;
    }

    /**
     * Same credential-plus-raw-tranid pattern as deleteMessage, against the unfinished-application
     * endpoint.
     */
    public static String deleteUnfinishedApplication(String user, String pw, String tranid) throws JSONException, ConnectTimeoutException {
        String ret = HttpUtils.httpGet(URL_DELETE_UNFINISHED_APP+"&user=" + encodeParam(user) + "&pw=" + encodeParam(LogUtils.identity(pw))+"&tranid="+tranid);
        if (null == ret)
            return null;
        return ret;
    }

    /**
     * Sends only the encoded credentials.
     */
    public static String getSuggestionSummary(String user, String pw) throws JSONException, ConnectTimeoutException {
        String ret = HttpUtils.httpGet(URL_GET_SUGGESTION_SUMMARY+"&user=" + encodeParam(user) + "&pw=" + encodeParam(LogUtils.identity(pw)));
        if (null == ret)
            return null;
        return ret;
    }

    /**
     * Goes out as a GET even though it submits data. jbr is encoded, but tranid and jbrdh are
     * appended raw, so they must already be URL-safe.
     */
    public static String submitCaseTransfer(String user, String pw, String tranid, String jbr, String jbrdh) throws JSONException, ConnectTimeoutException {
        String ret = HttpUtils.httpGet(URL_SUBMIT_CASE_TRANSFER + "&user=" + encodeParam(user) + "&pw=" + encodeParam(LogUtils.identity(pw))+"&tranid="+tranid+"&jbr="+encodeParam(jbr)+"&jbrdh="+jbrdh);
        if (null == ret)
            return null;
        return ret;
    }

    /**
     * As in getUnfinishedApplications, a null or empty value leaves the "value" parameter out, and
     * a non-empty one is encoded. type, csqk, jzsj and page are appended raw on both paths, in the
     * same order around the optional value.
     */
    public static String queryDispatchOrders(String user, String pw, String type, String value, String csqk, String jzsj, String page) throws JSONException, ConnectTimeoutException {
        String ret="";
        if (TextUtils.isEmpty(value)){
            ret = HttpUtils.httpGet(URL_QUERY_DISPATCH_ORDERS+"&user=" + encodeParam(user) + "&pw=" + encodeParam(LogUtils.identity(pw))+"&type="+type+"&csqk="+csqk+"&jzsj="+jzsj+"&page="+page);

        }else {
            ret = HttpUtils.httpGet(URL_QUERY_DISPATCH_ORDERS+"&user=" + encodeParam(user) + "&pw=" + encodeParam(LogUtils.identity(pw))+"&type="+type+"&value="+encodeParam(value)+"&csqk="+csqk+"&jzsj="+jzsj+"&page="+page);

        }
        if (null == ret)
            return null;
        return ret;
    }

    /**
     * Credentials are encoded; tranid follows unencoded.
     */
    public static String deleteDispatchOrder(String user, String pw, String tranid) throws JSONException, ConnectTimeoutException {
        String ret = HttpUtils.httpGet(URL_DELETE_DISPATCH_ORDER + "&user=" + encodeParam(user) + "&pw=" + encodeParam(LogUtils.identity(pw))+"&tranid="+tranid);
        if (null == ret)
            return null;
        return ret;
    }

    /**
     * The five fields become the sdata JSON. A null lname, for instance, leaves that key out,
     * because JSONObject.put removes null mappings.
     */
    public static String submitCaseResult(String user, String pw, String tranid, String lname, String lphone, String result, String myd) throws JSONException, ConnectTimeoutException {
        JSONObject json=new JSONObject();
        json.put("tranid",tranid);
        json.put("lname",lname);
        json.put("lphone",lphone);
        json.put("result",result);
        json.put("myd",myd);
        HashMap<String, String> map = new HashMap<>();
        map.put("sdata", json.toString());

        String ret = HttpUtils.postForm(URL_SUBMIT_CASE_RESULT+"&user=" + encodeParam(user) + "&pw=" + encodeParam(LogUtils.identity(pw)), map);
        if (null == ret)
            return null;
        return ret;
    }

    /**
     * Credentials are encoded and tranid is appended raw. The method returns whatever the server
     * sends back.
     */
    public static String getTrackingLog(String user,String pw,String tranid) throws JSONException, ConnectTimeoutException {
        String ret = HttpUtils.httpGet(URL_GET_TRACKING_LOG + "&user=" + encodeParam(user)+"&pw=" + encodeParam(LogUtils.identity(pw)) + "&tranid="+tranid);
        if (null == ret)
            return null;
        return ret;
    }

    /**
     * Only tranid and yy go into sdata; the credentials ride in the query.
     */
    public static String submitReturn(String user, String pw, String tranid, String yy) throws JSONException, ConnectTimeoutException {
        JSONObject json=new JSONObject();
        json.put("tranid",tranid);
        json.put("yy",yy);

       HashMap<String, String> map = new HashMap<>();
        map.put("sdata", json.toString());
        String ret = HttpUtils.postForm(URL_SUBMIT_RETURN+"&user=" + encodeParam(user) + "&pw=" + encodeParam(LogUtils.identity(pw)), map);
        if (null == ret)
            return null;
        return ret;
    }

    /**
     * Posts up to three files for one record to an optype chosen by the caller, using its own
     * multipart request as submitMessage does. All five string arguments are encoded into the
     * query, so any null one throws inside the try and the method returns the empty string.
     * Connect timeouts are rethrown as fresh exceptions; other failures are printed and also yield
     * the empty string.
     */
    public static String uploadAttachments(String optype, String user, String pw, String tranid, String name, File source1, File source2, File source3) throws JSONException, ConnectTimeoutException {
        // 创建实例
        BasicHttpParams httpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, HttpUtils.connectTimeout);
        HttpConnectionParams.setSoTimeout(httpParams, HttpUtils.socketTimeout);
        HttpClient httpclient = new DefaultHttpClient(httpParams);
        String ret = "";

        try {
            // Query parameters are URL-encoded before being appended.
            String postUrl = DOMAIN_1 + "?optype=" + URLEncoder.encode(optype, "UTF-8") + "&user=" + URLEncoder.encode(user, "UTF-8") + "&pw=" + URLEncoder.encode(LogUtils.identity(pw), "UTF-8") + "&tranid=" + URLEncoder.encode(tranid, "UTF-8") + "&name=" + URLEncoder.encode(name, "UTF-8");
            HttpPost httpPost = new HttpPost(postUrl);
            httpPost.addHeader("charset", "UTF-8");
            MultipartEntity mpEntity = new MultipartEntity();
            // Parts are named by slot, not by position among the files present: passing only
            // source3 sends one part that is still named "source3". A null or nonexistent file is
            // skipped silently, so with none present the request carries a multipart body with no
            // parts.
            if (source1 != null) {
                if (source1.exists()) {
                    mpEntity.addPart("source1", new FileBody(source1));
                }
            }
            if (source2 != null) {
                if (source2.exists()) {
                    mpEntity.addPart("source2", new FileBody(source2));
                }
            }
            if (source3 != null) {
                if (source3.exists()) {
                    mpEntity.addPart("source3", new FileBody(source3));
                }
            }
            httpPost.setEntity(mpEntity);
            System.out.println("http request header=" + httpPost.getAllHeaders().toString());
            System.out.println("http request params=" + httpPost.getURI().getPath());
            // The response is consumed into ret before the finally block shuts the client down.
            HttpResponse response = httpclient.execute(httpPost);
            HttpEntity entity = response.getEntity();
            ret = EntityUtils.toString(entity, "UTF-8");
        } catch (ConnectTimeoutException ioe) {
            ioe.printStackTrace();
            throw new ConnectTimeoutException();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Releases this call's client whether the upload succeeded, timed out or failed.
            httpclient.getConnectionManager().shutdown();
        }

        System.out.println("JsonParseToString,strResult=" + ret);
        return ret;
    }

    /**
     * All six fields, including the two yqsj values and sqbjsj, go into the sdata JSON as given.
     * This side does no date or format checking.
     */
    public static String submitDelayRequest(String user, String pw, String tranid, String yqsj1, String yqsj2, String yqly, String remark, String sqbjsj) throws JSONException, ConnectTimeoutException {
        JSONObject json=new JSONObject();
        json.put("tranid",tranid);
        json.put("yqsj1",yqsj1);
        json.put("yqsj2",yqsj2);
        json.put("yqly",yqly);
        json.put("remark",remark);
        json.put("sqbjsj",sqbjsj);

        HashMap<String, String> map = new HashMap<>();
        map.put("sdata", json.toString());
        String ret = HttpUtils.postForm(URL_SUBMIT_DELAY_REQUEST + "&user=" + encodeParam(user) + "&pw=" + encodeParam(LogUtils.identity(pw)), map);
        if (null == ret)
            return null;
        return ret;
    }

    /**
     * tranid and sqly form the sdata JSON; the credentials are encoded into the query.
     */
    public static String submitCustomerReturn(String user, String pw, String tranid, String sqly) throws JSONException, ConnectTimeoutException {

        JSONObject json=new JSONObject();
        json.put("tranid",tranid);
        json.put("sqly",sqly);

        HashMap<String, String> map = new HashMap<>();
        map.put("sdata", json.toString());
        String ret = HttpUtils.postForm(URL_SUBMIT_CUSTOMER_RETURN + "&user=" + encodeParam(user) + "&pw=" + encodeParam(LogUtils.identity(pw)), map);
        if (null == ret)
            return null;
        return ret;
    }

    /**
     * Sends eleven query parameters in a fixed order, and only user, pw and value are encoded.
     * Here value is not optional, so a null value is sent as "value=null" rather than omitted.
     */
    public static String queryCaseProgress(String user, String pw, String type, String value, String sfhf, String hfqk, String csqk, String sfbm, String cftb, String bmycp, String page) throws JSONException, ConnectTimeoutException {
        String ret = HttpUtils.httpGet(URL_QUERY_CASE_PROGRESS + "&user=" + encodeParam(user) + "&pw=" + encodeParam(LogUtils.identity(pw))+"&type="+type+"&value="+encodeParam(value)+"&sfhf="+sfhf+"&hfqk="+hfqk+"&csqk="+csqk+"&sfbm="+sfbm+"&cftb="+cftb+"&bmycp="+bmycp+"&page="+page);
        if (null == ret)
            return null;
        return ret;
    }

    /**
     * Credentials are encoded; tranid is appended raw.
     */
    public static String deleteCaseRecord(String user, String pw, String tranid) throws JSONException, ConnectTimeoutException {
        String ret = HttpUtils.httpGet(URL_DELETE_CASE_RECORD + "&user=" + encodeParam(user) + "&pw=" + encodeParam(LogUtils.identity(pw)) + "&tranid=" + tranid);
        if (null == ret)
            return null;
        return ret;
    }

    /**
     * The query-list calls that follow share one shape: encoded credentials, a raw type, an
     * encoded value (a null one becomes "null") and a raw page.
     */
    public static String querySecondaryOrders(String user, String pw, String type, String value, String page) throws JSONException, ConnectTimeoutException {
        String ret = HttpUtils.httpGet(URL_QUERY_SECONDARY_ORDERS + "&user=" + encodeParam(user) + "&pw=" + encodeParam(LogUtils.identity(pw)) + "&type=" + type + "&value=" + encodeParam(value) + "&page=" + page);
        if (null == ret)
            return null;
        return ret;
    }

    /**
     * Same delete pattern as the others: encoded credentials and a raw tranid.
     */
    public static String deleteSecondaryOrder(String user, String pw, String tranid) throws JSONException, ConnectTimeoutException {
        String ret = HttpUtils.httpGet(URL_DELETE_SECONDARY_ORDER + "&user=" + encodeParam(user) + "&pw=" + encodeParam(LogUtils.identity(pw)) + "&tranid=" + tranid);
        if (null == ret)
            return null;
        return ret;
    }

    /**
     * Same type/value/page query shape as querySecondaryOrders, with a different optype.
     */
    public static String queryTransferOrders(String user, String pw, String type, String value, String page) throws JSONException, ConnectTimeoutException {
        String ret = HttpUtils.httpGet(URL_QUERY_TRANSFER_ORDERS + "&user=" + encodeParam(user) + "&pw=" + encodeParam(LogUtils.identity(pw)) + "&type=" + type + "&value=" + encodeParam(value) + "&page=" + page);
        if (null == ret)
            return null;
        return ret;
    }

    /**
     * Encoded credentials, raw tranid.
     */
    public static String deleteTransferOrder(String user, String pw, String tranid) throws JSONException, ConnectTimeoutException {
        String ret = HttpUtils.httpGet(URL_DELETE_TRANSFER_ORDER + "&user=" + encodeParam(user) + "&pw=" + encodeParam(LogUtils.identity(pw)) + "&tranid=" + tranid);
        if (null == ret)
            return null;
        return ret;
    }

    /**
     * Same type/value/page query shape; only value is encoded besides the credentials.
     */
    public static String queryOpinionProcessing(String user, String pw, String type, String value, String page) throws JSONException, ConnectTimeoutException {
        String ret = HttpUtils.httpGet(URL_QUERY_OPINION_PROCESSING + "&user=" + encodeParam(user) + "&pw=" + encodeParam(LogUtils.identity(pw)) + "&type=" + type + "&value=" + encodeParam(value) + "&page=" + page);
        if (null == ret)
            return null;
        return ret;
    }

    /**
     * Encoded credentials, raw tranid.
     */
    public static String deleteOpinionProcessing(String user, String pw, String tranid) throws JSONException, ConnectTimeoutException {
        String ret = HttpUtils.httpGet(URL_DELETE_OPINION_PROCESSING + "&user=" + encodeParam(user) + "&pw=" + encodeParam(LogUtils.identity(pw)) + "&tranid=" + tranid);
        if (null == ret)
            return null;
        return ret;
    }

    /**
     * tranid and content are sent inside sdata, so content needs no URL encoding; postForm carries
     * it in the request body.
     */
    public static String submitOpinionProcessing(String user, String pw, String tranid, String content) throws JSONException, ConnectTimeoutException {
        JSONObject json=new JSONObject();
        json.put("tranid",tranid);
        json.put("content",content);
        HashMap<String, String> map = new HashMap<>();
        map.put("sdata", json.toString());
        String ret = HttpUtils.postForm(URL_SUBMIT_OPINION_PROCESSING + "&user=" + encodeParam(user) + "&pw=" + encodeParam(LogUtils.identity(pw)), map);
        if (null == ret)
            return null;
        return ret;
    }

    /**
     * Builds the same six-field sdata as submitVetoCoordination; only the optype constant differs.
     */
    public static String submitCoordinationUnits(String user, String pw, String tranid, String zbdw, String xbdw, String ypkyj, String zbts, String zbxs) throws JSONException, ConnectTimeoutException {
        JSONObject json=new JSONObject();
        json.put("tranid",tranid);
        json.put("zbdw",zbdw);
        json.put("xbdw",xbdw);
        json.put("ypkyj",ypkyj);
        json.put("zbts",zbts);
        json.put("zbxs",zbxs);
        HashMap<String, String> map = new HashMap<>();
        map.put("sdata", json.toString());
        String ret = HttpUtils.postForm(URL_SUBMIT_COORDINATION_UNITS + "&user=" + encodeParam(user) + "&pw=" + encodeParam(LogUtils.identity(pw)), map);
        if (null == ret)
            return null;
        return ret;
    }

    /**
     * Same type/value/page query shape as the other query calls.
     */
    public static String queryPendingReview(String user, String pw, String type, String value, String page) throws JSONException, ConnectTimeoutException {
        String ret = HttpUtils.httpGet(URL_QUERY_PENDING_REVIEW + "&user=" + encodeParam(user) + "&pw=" + encodeParam(LogUtils.identity(pw)) + "&type=" + type + "&value=" + encodeParam(value) + "&page=" + page);
        if (null == ret)
            return null;
        return ret;
    }

    /**
     * Encoded credentials, raw tranid.
     */
    public static String deletePendingReview(String user, String pw, String tranid) throws JSONException, ConnectTimeoutException {
        String ret = HttpUtils.httpGet(URL_DELETE_PENDING_REVIEW + "&user=" + encodeParam(user) + "&pw=" + encodeParam(LogUtils.identity(pw)) + "&tranid=" + tranid);
        if (null == ret)
            return null;
        return ret;
    }

    /**
     * shyj is encoded and tranid is not. Note that this is a GET, so the whole shyj value travels
     * in the URL.
     */
    public static String approvePendingReview(String user, String pw, String tranid, String shyj) throws JSONException, ConnectTimeoutException {
        String ret = HttpUtils.httpGet(URL_APPROVE_PENDING_REVIEW + "&user=" + encodeParam(user) + "&pw=" + encodeParam(LogUtils.identity(pw)) + "&tranid=" + tranid + "&shyj=" + encodeParam(shyj));
        if (null == ret)
            return null;
        return ret;
    }

    /**
     * Adds day and hour, both raw, after the encoded shyj.
     */
    public static String rejectPendingReview(String user, String pw, String tranid, String shyj, String day, String hour) throws JSONException, ConnectTimeoutException {
        String ret = HttpUtils.httpGet(URL_REJECT_PENDING_REVIEW + "&user=" + encodeParam(user) + "&pw=" + encodeParam(LogUtils.identity(pw)) + "&tranid=" + tranid + "&shyj=" + encodeParam(shyj)+"&day="+day+"&hour="+hour);
        if (null == ret)
            return null;
        return ret;
    }

    /**
     * Sends only the encoded credentials and a raw page.
     */
    public static String queryNoticeList(String user, String pw, String page) throws JSONException, ConnectTimeoutException {
        String ret = HttpUtils.httpGet(URL_QUERY_NOTICE_LIST + "&user=" + encodeParam(user) + "&pw=" + encodeParam(LogUtils.identity(pw)) + "&page=" + page);
        if (null == ret)
            return null;
        return ret;
    }

    /**
     * The argument is named tranid but travels under the query name "id".
     */
    public static String deleteNotice(String user, String pw, String tranid) throws JSONException, ConnectTimeoutException {
        String ret = HttpUtils.httpGet(URL_DELETE_NOTICE + "&user=" + encodeParam(user) + "&pw=" + encodeParam(LogUtils.identity(pw)) + "&id=" + tranid);
        if (null == ret)
            return null;
        return ret;
    }

    /**
     * Sends only the encoded credentials.
     */
    public static String getVetoInfo(String user, String pw) throws JSONException, ConnectTimeoutException {
        String ret = HttpUtils.httpGet(URL_GET_VETO_INFO + "&user=" + encodeParam(user) + "&pw=" + encodeParam(LogUtils.identity(pw)));
        if (null == ret)
            return null;
        return ret;
    }

    /**
     * Besides null and empty, the literal string "null" in any letter case counts as no tranid, so
     * "NULL" and "Null" both leave the parameter out. Any other value is encoded and sent before
     * page.
     */
    public static String queryRegisteredCases(String user, String pw, String tranid, String page) throws JSONException, ConnectTimeoutException {
        String ret="";
        if (TextUtils.isEmpty(tranid)||"null".equalsIgnoreCase(tranid)){
             ret = HttpUtils.httpGet(URL_QUERY_REGISTERED_CASES + "&user=" + encodeParam(user) + "&pw=" + encodeParam(LogUtils.identity(pw)) + "&page=" + page);
        }else {
             ret = HttpUtils.httpGet(URL_QUERY_REGISTERED_CASES + "&user=" + encodeParam(user) + "&pw=" + encodeParam(LogUtils.identity(pw)) + "&tranid=" + encodeParam(tranid) + "&page=" + page);
        }
        if (null == ret)
            return null;
        return ret;
    }

    /**
     * Encoded credentials, raw tranid.
     */
    public static String deleteRegisteredCase(String user, String pw, String tranid) throws JSONException, ConnectTimeoutException {
        String ret = HttpUtils.httpGet(URL_DELETE_REGISTERED_CASE + "&user=" + encodeParam(user) + "&pw=" + encodeParam(LogUtils.identity(pw)) + "&tranid=" + tranid);
        if (null == ret)
            return null;
        return ret;
    }

    /**
     * tranid and bjqk form the sdata JSON.
     */
    public static String submitVetoProgress(String user, String pw, String tranid, String bjqk) throws JSONException, ConnectTimeoutException {
        JSONObject json=new JSONObject();
        json.put("tranid",tranid);
        json.put("bjqk",bjqk);
        HashMap<String, String> map = new HashMap<>();
        map.put("sdata", json.toString());
        String ret = HttpUtils.postForm(URL_SUBMIT_VETO_PROGRESS + "&user=" + encodeParam(user) + "&pw=" + encodeParam(LogUtils.identity(pw)), map);
        if (null == ret)
            return null;
        return ret;
    }

    /**
     * thyy goes into sdata beside tranid; the credentials stay in the query.
     */
    public static String returnVetoCase(String user, String pw, String tranid, String thyy) throws JSONException, ConnectTimeoutException {

        JSONObject json=new JSONObject();
        json.put("tranid",tranid);
        json.put("thyy",thyy);
        HashMap<String, String> map = new HashMap<>();
        map.put("sdata", json.toString());
        String ret = HttpUtils.postForm(URL_RETURN_VETO_CASE + "&user=" + encodeParam(user) + "&pw=" + encodeParam(LogUtils.identity(pw)), map);
        if (null == ret)
            return null;
        return ret;
    }

    /**
     * Same six sdata fields as submitCoordinationUnits, posted to the veto coordination endpoint
     * instead.
     */
    public static String submitVetoCoordination(String user, String pw, String tranid, String zbdw, String xbdw, String ypkyj, String zbts, String zbxs) throws JSONException, ConnectTimeoutException {
        JSONObject json=new JSONObject();
        json.put("tranid",tranid);
        json.put("zbdw",zbdw);
        json.put("xbdw",xbdw);
        json.put("ypkyj",ypkyj);
        json.put("zbts",zbts);
        json.put("zbxs",zbxs);
        HashMap<String, String> map = new HashMap<>();
        map.put("sdata", json.toString());
        String ret = HttpUtils.postForm(URL_SUBMIT_VETO_COORDINATION + "&user=" + encodeParam(user) + "&pw=" + encodeParam(LogUtils.identity(pw)), map);
        if (null == ret)
            return null;
        return ret;
    }

    /**
     * Sends only the encoded credentials.
     */
    public static String queryUnitList(String user, String pw) throws JSONException, ConnectTimeoutException {
        String ret = HttpUtils.httpGet(URL_QUERY_UNIT_LIST + "&user=" + encodeParam(user) + "&pw=" + encodeParam(LogUtils.identity(pw)));
        if (null == ret)
            return null;
        return ret;
    }

    /**
     * key is encoded, so search text with spaces or non-ASCII letters arrives intact, while page
     * is not. A null key is sent as "key=null" instead of being left out.
     */
    public static String getContacts(String user, String pw, String page, String key) throws JSONException, ConnectTimeoutException {
        String ret = HttpUtils.httpGet(URL_GET_CONTACTS + "&user=" + encodeParam(user) + "&pw=" + encodeParam(LogUtils.identity(pw)) + "&page=" + page + "&key=" + encodeParam(key));
        if (null == ret)
            return null;
        return ret;
    }

    /**
     * Seven record fields are packed into sdata. Null ones are dropped from the JSON, not sent
     * empty.
     */
    public static String submitRecord(String user, String pw, String name, String sex, String phone, String address, String type, String hcontent, String dcontent) throws JSONException, ConnectTimeoutException {
        JSONObject json=new JSONObject();
        json.put("name",name);
        json.put("sex",sex);
        json.put("phone",phone);
        json.put("address",address);
        json.put("type",type);
        json.put("hcontent",hcontent);
        json.put("dcontent",dcontent);
        HashMap<String, String> map = new HashMap<>();
        map.put("sdata", json.toString());
        String ret = HttpUtils.postForm(URL_SUBMIT_RECORD + "&user=" + encodeParam(user) + "&pw=" + encodeParam(LogUtils.identity(pw)), map);
        if (null == ret)
            return null;
        return ret;
    }

    /**
     * Encoded credentials plus a raw page.
     */
    public static String getRecordList(String user, String pw, String page) throws JSONException, ConnectTimeoutException {
        String ret = HttpUtils.httpGet(URL_GET_RECORD_LIST + "&user=" + encodeParam(user) + "&pw=" + encodeParam(LogUtils.identity(pw)) + "&page=" + page);
        if (null == ret)
            return null;
        return ret;
    }

    /**
     * Identical in shape to getEnterpriseList, but it uses URL_GET_ENTERPRISE_LIST2.
     */
    public static String getEnterpriseListPage(String code, String page) throws JSONException, ConnectTimeoutException {
        String ret = HttpUtils.httpGet(URL_GET_ENTERPRISE_LIST2 + "&code=" + code + "&page=" + page);
        if (null == ret)
            return null;
        return ret;
    }

    /**
     * URL_GET_USER_INFO ends in "user=", so the encoded user follows directly, then "&pw=". For
     * example, user "a b" gives "...&user=a+b&pw=...".
     */
    public static String getUserInfo(String user, String pw) throws JSONException, ConnectTimeoutException {
        HashMap<String, String> map = new HashMap<>();
        map.put("user", user);
        map.put("pw", LogUtils.identity(pw));
        String ret = HttpUtils.httpGet(URL_GET_USER_INFO + encodeParam(user) + "&pw=" + encodeParam(LogUtils.identity(pw)));
        if (null == ret)
            return null;
        return ret;
    }

    /**
     * The current password goes through LogUtils.identity, as it does everywhere else, while the
     * new npw is only URL-encoded before it is appended.
     */
    public static String changePassword(String user, String pw, String npw) throws JSONException, ConnectTimeoutException {
        HashMap<String, String> map = new HashMap<>();
        map.put("user", user);
        map.put("pw", LogUtils.identity(pw));
        map.put("npw", npw);
        String ret = HttpUtils.httpGet(URL_CHANGE_PASSWORD + "&user=" + encodeParam(user) + "&pw=" + encodeParam(LogUtils.identity(pw)) + "&npw=" + encodeParam(npw));
        if (null == ret)
            return null;
        return ret;
    }

    /**
     * nname is encoded after the credentials.
     */
    public static String changeName(String user, String pw, String nname) throws JSONException, ConnectTimeoutException {
        String ret = HttpUtils.httpGet(URL_CHANGE_NAME + "&user=" + encodeParam(user) + "&pw=" + encodeParam(LogUtils.identity(pw)) + "&nname=" + encodeParam(nname));
        if (null == ret)
            return null;
        return ret;
    }

    /**
     * nphone is encoded after the credentials.
     */
    public static String changePhone(String user, String pw, String nphone) throws JSONException, ConnectTimeoutException {
        String ret = HttpUtils.httpGet(URL_CHANGE_PHONE + "&user=" + encodeParam(user) + "&pw=" + encodeParam(LogUtils.identity(pw)) + "&nphone=" + encodeParam(nphone));
        if (null == ret)
            return null;
        return ret;
    }

    /**
     * naddress is encoded after the credentials.
     */
    public static String changeAddress(String user, String pw, String naddress) throws JSONException, ConnectTimeoutException {
        String ret = HttpUtils.httpGet(URL_CHANGE_ADDRESS + "&user=" + encodeParam(user) + "&pw=" + encodeParam(LogUtils.identity(pw)) + "&naddress=" + encodeParam(naddress));
        if (null == ret)
            return null;
        return ret;
    }

    /**
     * The encoded user is appended straight after the "user=" that ends the constant; no password
     * is sent.
     */
    public static String checkUser(String user) throws JSONException, ConnectTimeoutException {
        String ret = HttpUtils.httpGet(URL_CHECK_USER + encodeParam(user));
        if (null == ret)
            return null;
        return ret;
    }

    /**
     * Sends only the encoded phone, with no credentials.
     */
    public static String checkPhone(String phone) throws JSONException, ConnectTimeoutException {
        String ret = HttpUtils.httpGet(URL_CHECK_PHONE + "&phone=" + encodeParam(phone));
        if (null == ret)
            return null;
        return ret;
    }

    /**
     * The only optype call that puts user and the identity-transformed pw inside the sdata JSON
     * instead of the query string. It posts to the bare constant with no query additions.
     */
    public static String registerUser(String user, String pw, String name, String phone, String address) throws JSONException, ConnectTimeoutException {
        JSONObject json=new JSONObject();
        json.put("user",user);
        json.put("pw",LogUtils.identity(pw));
        json.put("name",name);
        json.put("phone",phone);
        json.put("address",address);
        HashMap<String, String> map = new HashMap<>();
        map.put("sdata", json.toString());
        String ret = HttpUtils.postForm(URL_REGISTER_USER, map);
        if (null == ret)
            return null;
        return ret;
    }

    /**
     * page is appended after the constant's "page=", unencoded; getServiceRanking and
     * getHandledWorks work the same way.
     */
    public static String getUnitRanking(String page) throws JSONException, ConnectTimeoutException {
        String ret = HttpUtils.httpGet(URL_GET_UNIT_RANKING + page);
        if (null == ret)
            return null;
        return ret;
    }

    public static String getServiceRanking(String page) throws JSONException, ConnectTimeoutException {
        String ret = HttpUtils.httpGet(URL_GET_SERVICE_RANKING + page);
        if (null == ret)
            return null;
        return ret;
    }

    /**
     * A fixed GET with no parameters.
     */
    public static String getRankingTable() throws JSONException, ConnectTimeoutException {
        String ret = HttpUtils.httpGet(URL_GET_RANKING_TABLE);
        if (null == ret)
            return null;
        return ret;
    }

    /**
     * Same raw-page pattern as getUnitRanking.
     */
    public static String getHandledWorks(String page) throws JSONException, ConnectTimeoutException {
        String ret = HttpUtils.httpGet(URL_GET_HANDLED_WORKS + page);
        if (null == ret)
            return null;
        return ret;
    }

    /**
     * tranid follows the constant's trailing "tranid=" directly, unencoded.
     */
    public static String getHandledWorkDetail(String tranid) throws JSONException, ConnectTimeoutException {
        String ret = HttpUtils.httpGet(URL_GET_HANDLED_WORK_DETAIL + tranid);
        if (null == ret)
            return null;
        return ret;
    }

    /**
     * page is raw and key is encoded; a null key is sent as "key=null".
     */
    public static String searchServices(String user, String pw, String page, String key) throws JSONException, ConnectTimeoutException {
        String ret = HttpUtils.httpGet(URL_SEARCH_SERVICES + "&user=" + encodeParam(user) + "&pw=" + encodeParam(LogUtils.identity(pw)) + "&page=" + page + "&key=" + encodeParam(key));
        if (null == ret)
            return null;
        return ret;
    }

    /**
     * id is appended unencoded after the credentials.
     */
    public static String getServiceDetail(String user, String pw, String id) throws JSONException, ConnectTimeoutException {
        String ret = HttpUtils.httpGet(URL_GET_SERVICE_DETAIL + "&user=" + encodeParam(user) + "&pw=" + encodeParam(LogUtils.identity(pw)) + "&id=" + id);
        if (null == ret)
            return null;
        return ret;
    }

    /**
     * A GET that carries the reply text in the URL. content is encoded; id is raw.
     */
    public static String replyService(String user, String pw, String id, String content) throws JSONException, ConnectTimeoutException {
        String ret = HttpUtils.httpGet(URL_REPLY_SERVICE + "&user=" + encodeParam(user) + "&pw=" + encodeParam(LogUtils.identity(pw)) + "&id=" + id + "&content=" + encodeParam(content));
        if (null == ret)
            return null;
        return ret;
    }

    /**
     * Authenticates with a GET whose query carries userName and LogUtils.identity(password), both
     * encoded. The raw reply is returned for the caller to interpret.
     */
    public static String login(String userName, String password) throws JSONException, ConnectTimeoutException {
        HashMap<String, String> param = new HashMap<>();
        param.put("user_name", userName);
        param.put("password", password);
        String ret = HttpUtils.httpGet(URL_LOGIN + "&user=" + encodeParam(userName) + "&pw=" + encodeParam(LogUtils.identity(password)));
        if (null == ret)
            return null;
        return ret;
    }

    /**
     * A plain GET with no parameters, unlike the other path-style calls, which post forms.
     */
    public static String getUserTypes() throws JSONException, ConnectTimeoutException {
        String ret = HttpUtils.httpGet(URL_GET_USER_TYPES);
        if (null == ret)
            return null;
        return ret;
    }

    /**
     * From here most calls post plain form fields straight from a HashMap, with no sdata JSON and
     * nothing added to the URL. A null argument is stored in the map as a null value, and
     * HttpUtils.postForm decides how to send it.
     */
    public static String completeRegistration(String userId, String userType, String middleSchoolId, String schoolName, String majorName) throws JSONException, ConnectTimeoutException {
        HashMap<String, String> hash = new HashMap<>();
        hash.put("user_id", userId);
        hash.put("user_type", userType);
        hash.put("middle_school_id", middleSchoolId);
        hash.put("school_name", schoolName);
        hash.put("major_name", majorName);
        String ret = HttpUtils.postForm(URL_COMPLETE_REGISTRATION, hash);
        if (null == ret)
            return null;
        return ret;
    }

    /**
     * Sends user_id and current_num as form fields.
     */
    public static String getMyQuestions(String userId, String current_num) throws JSONException, ConnectTimeoutException {
        HashMap<String, String> hash = new HashMap<>();
        hash.put("user_id", userId);
        hash.put("current_num", current_num);
        String ret = HttpUtils.postForm(URL_GET_MY_QUESTIONS, hash);
        if (null == ret)
            return null;
        return ret;
    }

    /**
     * isGet true posts to ".../api_u/my_get_comment" and false to ".../api_u/my_send_comment". The
     * form fields are the same either way.
     */
    public static String getOrSendComment(String user_id, String current_num, boolean isGet) throws JSONException, ConnectTimeoutException {
        HashMap<String, String> hash = new HashMap<>();
        hash.put("user_id", user_id);
        hash.put("current_num", current_num);
        String url = "";
        if (isGet) {
            url = URL_GET_OR_SEND_COMMENT + "my_get_comment";
        } else {
            url = URL_GET_OR_SEND_COMMENT + "my_send_comment";
        }
        String ret = HttpUtils.postForm(url, hash);
        if (null == ret)
            return null;
        return ret;
    }

    /**
     * Same two fields as getMyQuestions, posted to the unanswered-questions endpoint.
     */
    public static String getUnansweredQuestions(String userId, String current_num) throws JSONException, ConnectTimeoutException {
        HashMap<String, String> hash = new HashMap<>();
        hash.put("user_id", userId);
        hash.put("current_num", current_num);
        String ret = HttpUtils.postForm(URL_GET_UNANSWERED_QUESTIONS, hash);
        if (null == ret)
            return null;
        return ret;
    }

    /**
     * Sends type and current_num as form fields.
     */
    public static String getQuestionsByType(String type, String current_num) throws JSONException, ConnectTimeoutException {
        HashMap<String, String> hash = new HashMap<>();
        hash.put("type", type);
        hash.put("current_num", current_num);
        String ret = HttpUtils.postForm(URL_GET_QUESTIONS_BY_TYPE, hash);
        if (null == ret)
            return null;
        return ret;
    }

    /**
     * Sends exactly the same five fields as completeRegistration, to a different endpoint.
     */
    public static String editBaseInfo(String userId, String userType, String middleSchoolId, String schoolName, String majorName) throws JSONException, ConnectTimeoutException {
        HashMap<String, String> hash = new HashMap<>();
        hash.put("user_id", userId);
        hash.put("user_type", userType);
        hash.put("middle_school_id", middleSchoolId);
        hash.put("school_name", schoolName);
        hash.put("major_name", majorName);
        String ret = HttpUtils.postForm(URL_EDIT_BASE_INFO, hash);
        if (null == ret)
            return null;
        return ret;
    }

    /**
     * The goodAt argument travels under the form key "goods_at".
     */
    public static String editGoodAt(String userId, String goodAt) throws JSONException, ConnectTimeoutException {
        HashMap<String, String> hash = new HashMap<>();
        hash.put("user_id", userId);
        hash.put("goods_at", goodAt);
        String ret = HttpUtils.postForm(URL_EDIT_GOOD_AT, hash);
        if (null == ret)
            return null;
        return ret;
    }

    /**
     * Sends user_id and name as form fields.
     */
    public static String editName(String userId, String name) throws JSONException, ConnectTimeoutException {
        HashMap<String, String> hash = new HashMap<>();
        hash.put("user_id", userId);
        hash.put("name", name);
        String ret = HttpUtils.postForm(URL_EDIT_NAME, hash);
        if (null == ret)
            return null;
        return ret;
    }

    /**
     * A one-field form: the school name to search for.
     */
    public static String searchSchoolByName(String schoolName) throws JSONException, ConnectTimeoutException {
        HashMap<String, String> hash = new HashMap<>();
        hash.put("school_name", schoolName);
        String ret = HttpUtils.postForm(URL_SEARCH_SCHOOL_BY_NAME, hash);
        if (null == ret)
            return null;
        return ret;
    }

    /**
     * A one-field form: the major name to search for.
     */
    public static String searchMajorByName(String majorName) throws JSONException, ConnectTimeoutException {
        HashMap<String, String> hash = new HashMap<>();
        hash.put("major_name", majorName);
        String ret = HttpUtils.postForm(URL_SEARCH_MAJOR_BY_NAME, hash);
        if (null == ret)
            return null;
        return ret;
    }

    /**
     * Sends user_id and type as form fields.
     */
    public static String getNoticeCount(String userId, String type) throws JSONException, ConnectTimeoutException {
        HashMap<String, String> hash = new HashMap<>();
        hash.put("user_id", userId);
        hash.put("type", type);
        String ret = HttpUtils.postForm(URL_GET_NOTICE_COUNT, hash);
        if (null == ret)
            return null;
        return ret;
    }

    /**
     * The argument is sent under the key "version_num". getMyTools, getGoodAtList, getAds and
     * getConsultTypes follow the same one-field pattern.
     */
    public static String getRegion(String version_number) throws JSONException, ConnectTimeoutException {
        HashMap<String, String> hash = new HashMap<>();
        hash.put("version_num", version_number);
        String ret = HttpUtils.postForm(URL_GET_REGION, hash);
        if (null == ret)
            return null;
        return ret;
    }

    /**
     * A one-field form carrying city_id.
     */
    public static String getMiddleSchoolsByCity(String cityId) throws JSONException, ConnectTimeoutException {
        HashMap<String, String> hash = new HashMap<>();
        hash.put("city_id", cityId);
        String ret = HttpUtils.postForm(URL_GET_MIDDLE_SCHOOLS, hash);
        if (null == ret)
            return null;
        return ret;
    }

    /**
     * One "version_num" field, as in getRegion.
     */
    public static String getMyTools(String version_number) throws JSONException, ConnectTimeoutException {
        HashMap<String, String> hash = new HashMap<>();
        hash.put("version_num", version_number);
        String ret = HttpUtils.postForm(URL_GET_MY_TOOLS, hash);
        if (null == ret)
            return null;
        return ret;
    }

    /**
     * One "version_num" field, as in getRegion.
     */
    public static String getGoodAtList(String version_number) throws JSONException, ConnectTimeoutException {
        HashMap<String, String> hash = new HashMap<>();
        hash.put("version_num", version_number);
        String ret = HttpUtils.postForm(URL_GET_GOOD_AT_LIST, hash);
        if (null == ret)
            return null;
        return ret;
    }

    /**
     * Five form fields are sent as given, including current_num for paging. This side sets no
     * default for empty filters.
     */
    public static String searchConsultants(String user_type, String good_at_id, String college, String major, String current_num) throws JSONException, ConnectTimeoutException {
        HashMap<String, String> hash = new HashMap<>();
        hash.put("user_type", user_type);
        hash.put("good_at_id", good_at_id);
        hash.put("college", college);
        hash.put("major", major);
        hash.put("current_num", current_num);
        String ret = HttpUtils.postForm(URL_SEARCH_CONSULTANTS, hash);
        if (null == ret)
            return null;
        return ret;
    }

    /**
     * One "version_num" field, as in getRegion.
     */
    public static String getAds(String version_number) throws JSONException, ConnectTimeoutException {
        HashMap<String, String> hash = new HashMap<>();
        hash.put("version_num", version_number);
        String ret = HttpUtils.postForm(URL_GET_ADS, hash);
        if (null == ret)
            return null;
        return ret;
    }

    /**
     * One "version_num" field, as in getRegion.
     */
    public static String getConsultTypes(String version_number) throws JSONException, ConnectTimeoutException {
        HashMap<String, String> hash = new HashMap<>();
        hash.put("version_num", version_number);
        String ret = HttpUtils.postForm(URL_GET_CONSULT_TYPES, hash);
        if (null == ret)
            return null;
        return ret;
    }

    /**
     * Sends type and current_num; unlike getAnswerData, both fields are sent for every type.
     */
    public static String getConsultData(String type, String current_num) throws JSONException, ConnectTimeoutException {
        HashMap<String, String> hash = new HashMap<>();
        hash.put("type", type);
        hash.put("current_num", current_num);
        String ret = HttpUtils.postForm(URL_GET_CONSULT_DATA, hash);
        if (null == ret)
            return null;
        return ret;
    }

    /**
     * Sends user_id and current_num as form fields.
     */
    public static String getAnswersByUser(String userId, String current_num) throws JSONException, ConnectTimeoutException {
        HashMap<String, String> hash = new HashMap<>();
        hash.put("user_id", userId);
        hash.put("current_num", current_num);
        String ret = HttpUtils.postForm(URL_GET_ANSWERS_BY_USER, hash);
        if (null == ret)
            return null;
        return ret;
    }

    /**
     * Sends user_id and consult_id as form fields.
     */
    public static String acceptConsult(String userId, String consultId) throws JSONException, ConnectTimeoutException {
        HashMap<String, String> hash = new HashMap<>();
        hash.put("user_id", userId);
        hash.put("consult_id", consultId);
        String ret = HttpUtils.postForm(URL_ACCEPT_CONSULT, hash);
        if (null == ret)
            return null;
        return ret;
    }

    /**
     * A one-field form carrying user_id.
     */
    public static String getConsultInfoByUser(String userId) throws JSONException, ConnectTimeoutException {
        HashMap<String, String> hash = new HashMap<>();
        hash.put("user_id", userId);
        String ret = HttpUtils.postForm(URL_GET_CONSULT_INFO_BY_USER, hash);
        if (null == ret)
            return null;
        return ret;
    }

    /**
     * toUid, payCoin, cat and cnt are sent under "to_uid", "pay_coin", "cat" and "cnt". No value
     * is checked or converted here.
     */
    public static String askQuestion(String type, String userId, String toUid, String payCoin, String cat, String cnt) throws JSONException, ConnectTimeoutException {
        HashMap<String, String> hash = new HashMap<>();
        hash.put("type", type);
        hash.put("user_id", userId);
        hash.put("to_uid", toUid);
        hash.put("pay_coin", payCoin);
        hash.put("cat", cat);
        hash.put("cnt", cnt);
        String ret = HttpUtils.postForm(URL_ASK_QUESTION, hash);
        if (null == ret)
            return null;
        return ret;
    }

    /**
     * Tracing the two checks below: type "1" sends only {type=1}; type "2" sends type, current_num
     * and test; type "3" sends type and test but no current_num, so its current_num argument is
     * ignored.
     */
    public static String getAnswerData(String type, String current_num) throws JSONException, ConnectTimeoutException {
        HashMap<String, String> hash = new HashMap<>();
        hash.put("type", type);
        // Only type "2" is paged; every type other than "1" also carries a test marker.
        if ("2".equalsIgnoreCase(type)) {
            hash.put("current_num", current_num);
        }
        if (!"1".equalsIgnoreCase(type)) {
            hash.put("test", "test");
        }
        String ret = HttpUtils.postForm(URL_GET_ANSWER_DATA, hash);
        if (null == ret)
            return null;
        return ret;
    }

    /**
     * Sends type, consult_id and question_id as form fields.
     */
    public static String getAnswerInfo(String type, String consult_id, String question_id) throws JSONException, ConnectTimeoutException {
        HashMap<String, String> hash = new HashMap<>();
        hash.put("type", type);
        hash.put("consult_id", consult_id);
        hash.put("question_id", question_id);
        String ret = HttpUtils.postForm(URL_GET_ANSWER_INFO, hash);
        if (null == ret)
            return null;
        return ret;
    }

    /**
     * Sends question_id and add_cnt as given, without any numeric conversion on this side.
     */
    public static String addAskCount(String question_id, String add_cnt) throws JSONException, ConnectTimeoutException {
        HashMap<String, String> hash = new HashMap<>();
        hash.put("question_id", question_id);
        hash.put("add_cnt", add_cnt);
        String ret = HttpUtils.postForm(URL_ADD_ASK_COUNT, hash);
        if (null == ret)
            return null;
        return ret;
    }

    /**
     * Sends user_id and to_uid as form fields.
     */
    public static String giveFlower(String userId, String toUid) throws JSONException, ConnectTimeoutException {
        HashMap<String, String> hash = new HashMap<>();
        hash.put("user_id", userId);
        hash.put("to_uid", toUid);
        String ret = HttpUtils.postForm(URL_GIVE_FLOWER, hash);
        if (null == ret)
            return null;
        return ret;
    }

    /**
     * Sends user_id, question_id and cnt as form fields.
     */
    public static String answerQuestion(String userId, String questionId, String cnt) throws JSONException, ConnectTimeoutException {
        HashMap<String, String> hash = new HashMap<>();
        hash.put("user_id", userId);
        hash.put("question_id", questionId);
        hash.put("cnt", cnt);
        String ret = HttpUtils.postForm(URL_ANSWER_QUESTION, hash);
        if (null == ret)
            return null;
        return ret;
    }

    /**
     * Sends the same three fields as answerQuestion, posted to the gotit endpoint instead.
     */
    public static String markQuestionGotIt(String userId, String questionId, String cnt) throws JSONException, ConnectTimeoutException {
        HashMap<String, String> hash = new HashMap<>();
        hash.put("user_id", userId);
        hash.put("question_id", questionId);
        hash.put("cnt", cnt);
        String ret = HttpUtils.postForm(URL_GOTIT_QUESTION, hash);
        if (null == ret)
            return null;
        return ret;
    }

    /**
     * Sends user_id and content in the form body.
     */
    public static String submitSuggestion(String userId, String content) throws JSONException, ConnectTimeoutException {
        HashMap<String, String> hash = new HashMap<>();
        hash.put("user_id", userId);
        hash.put("content", content);
        String ret = HttpUtils.postForm(URL_SUBMIT_SUGGESTION, hash);
        if (null == ret)
            return null;
        return ret;
    }

    /**
     * Logs the key, then appends it unencoded to the cache lookup URL, so k must already be
     * URL-safe. A null from HttpUtils.httpGet is passed back as null.
     */
    public static String getCachedValue(String k) throws JSONException, ConnectTimeoutException {
        Logger.print("**********get k-v="+k);
        String ret = HttpUtils.httpGet(URL_GET_CACHED_VALUE + k);
        if (null == ret)
            return null;
        return ret;
    }
}
