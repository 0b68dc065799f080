/*
 * Holds the server base URL and either a user name and password or a bearer token. Every
 * constructor ends in the four-argument one, which builds the URL. doLogin turns the password into
 * a session cookie by posting it through a new LoginAction, and returns null when no password is
 * set.
 */
package ch.e2e.builder.compiler.net;

import java.io.IOException;

import javax.ws.rs.core.UriBuilder;

/**
 * Class encapsulating the login information/data.<br>
 */
public class Login {

    private String username;
    private String host;
    private String password;
    private String url;

    private String cookie;
    private String bearer;

    public Login(String user, String password, String host, int port) {
        this(user, password, "https", host, port, "");
    }

    /**
     * This form leaves the user name and password null, so doLogin returns null without sending a
     * request.
     */
    public Login(String bearer, String protocol, String host, int port, String pathPrefix) {

        this(protocol, host, port, pathPrefix);

        this.bearer = bearer;
    }

    public Login(String user, String password, String protocol, String host, int port, String pathPrefix) {

        this(protocol, host, port, pathPrefix);

        this.password = password;
        this.username = user;

    }

    public Login(String protocol, String host, int port, String pathPrefix) {
        this.host = host;
        // Trims the path prefix. A port below 1 becomes -1, which UriBuilder treats as no explicit
        // port.
        this.url = UriBuilder.fromPath(pathPrefix.trim()).scheme(protocol).host(host).port((port < 1) ? -1 : port).toString();
    }

    public String getUrl() {
        return url;
    }


    public String getHost() {
        return host;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getCookie() {
        return cookie;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public String getBearer() {
        return bearer;
    }

    public void setBearer(String bearer) {
        this.bearer = bearer;
    }

    public void clearPassword() {
        // Blanks a JVM-wide system property; the password field of this object is unchanged.
        System.setProperty("ch.e2e.builder.compiler.webapp.admin.password", "");
    }

    public void askForPassword() {
        this.setPassword(null);
    }

    public String doLogin(String requestedPage) throws IOException, LoginFailedException {
        String result = null;

        if (password != null && password.length() > 0) {

            // A fresh LoginAction is made for each attempt, since an instance throws on any call
            // after it has logged in once.
            LoginAction loginAction = new LoginAction();

            try {
                if (loginAction.doLogin(this, requestedPage)) {
                    result = loginAction.getCookie();
                }
            } catch (LoginFailedException lfEx) {
                // Only a LoginFailedException triggers clearPassword; an IOException passes
                // through without it.
                this.clearPassword();
                throw lfEx;
            }
        }
        return result;

    }


}
