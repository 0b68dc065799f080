/*
 * Posts the user name and password to the requested page, under form field names read from build
 * properties, and judges the reply. A 302 whose Location matches the end of the requested URL
 * counts as success, and its Set-Cookie value is kept for getCookie. Any other reply either fails
 * the login or throws. Each instance serves one successful login.
 */
package ch.e2e.builder.compiler.net;

import ch.e2e.builder.compiler.build.BuildProperties;
import ch.e2e.io.FileUtilities;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.util.HashMap;

/** 
 * Class handling the Login to the application server.<br>
 * 
 * The server relies on the Cookie to handle the login session.<br>
 * Thus the Login action has to returns a cookie, so that every other request 
 * can be sent with this cookie.
 */
public class LoginAction extends HTTPAction {

    //variables
    private static String usernameKey;
    private static String passwordKey;

    private String cookie;
    private String requestedUrl;

    /**
     * Set only after a success, so an instance that failed can be called again.
     */
    private boolean used = false;
    private Login login;


    static {
        // The field names are read once, when the class loads, from deploy.login.username.key and
        // deploy.login.password.key.
        final BuildProperties buildProperties = BuildProperties.getInstance();

        usernameKey = buildProperties.getString("deploy.login.username.key");
        passwordKey = buildProperties.getString("deploy.login.password.key");
    }


    public boolean doLogin(Login login, String requestedPage)
            throws IOException, LoginFailedException {
        if (used) {
            throw new IllegalStateException("An instance of LoginAction can only be used one time to login.");
        }

        this.login = login;

        requestedUrl = login.getUrl() + "/" + requestedPage;

        Logging.logger.info("requestedUrl = " + requestedUrl);

        if (checkLogin()) {
            used = true;

            return true;
        } else {
            // A false result from checkLogin becomes a LoginFailedException, so this method never
            // returns false.
            throw new LoginFailedException();
        }


    }

    @Override
    protected HashMap<String, String> getParameter() {
        HashMap<String, String> parameter = new HashMap<String, String>();

        parameter.put(usernameKey, login.getUsername());
        parameter.put(passwordKey, login.getPassword());
        return parameter;
    }

    @Override
    protected HashMap<String, String> getProperties() {
        HashMap<String, String> properties = new HashMap<String, String>();
        // No cookie header is sent, since the session cookie is what this request obtains.
        properties.put(X_BRIDGE, RETURN_XML);
        return properties;
    }

    @Override
    protected String getRequestURL() {
        return requestedUrl;
    }


    private boolean checkLogin() throws IOException, UnsupportedEncodingException {
        boolean result = false;

        HttpURLConnection loginConnection = doRequest();

        int responseCode = loginConnection.getResponseCode();

        if (responseCode == HttpURLConnection.HTTP_MOVED_TEMP) {
            // Temp auf Login-Seite weitergeleitet also war Login erfolgreich
            cookie = loginConnection.getHeaderField(HTTP_SET_COOKIE);
            String nextPage = loginConnection.getHeaderField(HTTP_LOCATION);
            result = requestedUrl.endsWith(nextPage);
        } else if (responseCode == HttpURLConnection.HTTP_OK) {
            // 200 zurückbekommen => Seite wurde direkt geöffnet
            StringWriter w = new StringWriter();
            // A 200 means no redirect happened; the body is only logged at fine level and the
            // result stays false.
            FileUtilities.copy(new InputStreamReader(loginConnection.getInputStream()), w);
            Logging.logger.fine(w.toString());
        } else if (responseCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
            // Zugriff verweigert => Login erfolglos.
            result = false;

        } else if (responseCode == HttpURLConnection.HTTP_NOT_FOUND) {
            // A 404 and any status not listed here throw instead of returning false.
            throw new PageNotFoundException(requestedUrl);
        } else {
            throw new UnknownHttpException(loginConnection.getResponseMessage(), responseCode);
        }
        return result;
    }

    public String getCookie() {
        return cookie;
    }


}
