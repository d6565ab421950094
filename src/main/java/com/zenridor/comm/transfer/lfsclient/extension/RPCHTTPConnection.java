/*
 * Sends RPC command bytes to a remote device over HTTP or HTTPS using one shared Apache
 * HttpClient, and hands each response body to RPCControlManager on a background thread. A static
 * block builds the client once: it trusts the LogoKeyManager root key store, allows one connection
 * per route and picks a connect timeout by operating system. Connect probes the device with a GET.
 * Send posts to /RPC with the current login reference in the Security-Hint header. A 403 answer
 * makes obtainAccess run the inner LogInHandler's two-step challenge login, which asks the user
 * for a password when the device needs one, and the post is then repeated with the new reference.
 */
package com.zenridor.comm.transfer.lfsclient.extension;

import standin.security.LogoKeyManager;
import com.zenridor.comm.transfer.TransferUtil;
import com.zenridor.comm.transfer.ui.InputPasswordPanel;
import com.zenridor.common.LWEI18N;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

import javax.net.ssl.SSLContext;

import org.apache.http.HttpResponse;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ssl.NoopHostnameVerifier;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.ssl.SSLContextBuilder;
import org.apache.http.ssl.SSLContexts;
import org.apache.http.util.EntityUtils;
import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.util.Exceptions;

import rpcclient.RPCConnection;
import rpcclient.RPCControlManager;

/**
 *
 * this class is HTTP connection class built on APACHE Http Component library
 * HttpClient.  This class uses ajax connection for sending requests to the device.
 */
public class RPCHTTPConnection extends RPCConnection
{
    /**
     * Shared by every connection instance; closeConnection swaps in a freshly built client, so
     * code must read this field at each use rather than hold on to an old reference.
     */
    private static CloseableHttpClient httpClient;
    /**
     * Kept after the static block so rebuildHttpClient can produce a new client with the same SSL,
     * per-route limit and timeout settings.
     */
    private static HttpClientBuilder clientbuilder;
    /**
     * Because it has one thread, responses reach RPCControlManager in the order Send submitted
     * them.
     */
    private static Executor executor;
    
    /**
     * Login reference from LogInHandler.logIn, set by obtainAccess; null until the first 403, and
     * while null Send's header carries the text "null".
     */
    private String user_reference;
    
    /**
     * Connect timeout in milliseconds for Windows hosts; the static block uses NON_WINDOWS_TIMEOUT
     * for any other os.name.
     */
    private static int WINDOWS_TIMEOUT = 10000;
    private static int NON_WINDOWS_TIMEOUT = 15000;
    
    static {
        try {
            SSLContextBuilder SSLBuilder = SSLContexts.custom();
            
            // Server certificates are checked against the root key store from LogoKeyManager;
            // passing null adds no extra trust strategy.
            SSLBuilder = SSLBuilder.loadTrustMaterial(LogoKeyManager.getInstance().getLogoRootKeyStore(), null);
            
            clientbuilder = HttpClients.custom();
            
            SSLContext sslcontext = SSLBuilder.build();
            
            SSLConnectionSocketFactory sslConSocFactory = new SSLConnectionSocketFactory(sslcontext, new NoopHostnameVerifier());
            
            clientbuilder.setSSLSocketFactory(sslConSocFactory);
            
            // At most one pooled connection per host and port, so concurrent requests to the same
            // device wait for each other.
            clientbuilder.setMaxConnPerRoute(1);
            
            // Pooled connections are discarded 30 minutes after creation, however active they are.
            clientbuilder.setConnectionTimeToLive(30, TimeUnit.MINUTES);
            
            RequestConfig requestConfig=RequestConfig.custom().setConnectTimeout(WINDOWS_TIMEOUT).build();
            
            // os.name is upper-cased before the prefix test, so "Windows 10" keeps the 10-second
            // timeout and anything else gets 15 seconds.
            if(!System.getProperty("os.name").toUpperCase().startsWith("WINDOWS")) {
                requestConfig=RequestConfig.custom().setConnectTimeout(NON_WINDOWS_TIMEOUT).build();
            }
            
            clientbuilder.setDefaultRequestConfig(requestConfig);
            
            httpClient = clientbuilder.build();

            // responses are dispatched on a single background thread
            executor = Executors.newSingleThreadExecutor();
        } catch (NoSuchAlgorithmException | KeyStoreException e){
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
    }
       
    /**
     * Builds a replacement client from the retained builder; closeConnection calls it only after
     * the old client has been closed.
     */
    private static void rebuildHttpClient(){
        httpClient = clientbuilder.build();
    }
    
    /**
     * Creates a new RPCHTTPConnection object.
     *
     * @param remoteAddr address of the remote device
     */
    public RPCHTTPConnection(RPCHTTPAddress remoteAddr)
    {
        super (remoteAddr);
    }

    /**
     * Only checks reachability; no login happens here, so authentication is triggered lazily by
     * the first 403 that Send receives.
     */
    @Override
    public void Connect()
    {
        testConnection();
    }

    /**
     * end the connection session
     */
    public void Disconnect()
    {
        closeConnection();
    }
    
    /**
     * Static, so it ends the pooled connections of every instance; if close throws, the rebuild is
     * skipped and the closed client stays in the field.
     */
    public static void closeConnection(){
        System.out.println("close httpclient connection");
        try {
            httpClient.close();
            rebuildHttpClient();
        } catch (IOException ex) {
            Exceptions.printStackTrace(ex);
        }
    }

    /**
     * post the command to the remote device.
     *
     * @param bytes byte[]
     * @return boolean
     */
    public boolean Send(byte [] bytes)
    {
        try{
            // build the request header & data
            HttpPost httppost = new HttpPost(generateProcessURL() + "/RPC");
            httppost.setHeader("Security-Hint", this.user_reference + "");
            httppost.setEntity(new ByteArrayEntity(bytes));
            HttpResponse httpResponse = null;
            try
            {
                httpResponse = httpClient.execute(httppost);
                // The body is read in full before the status check, which frees the single
                // per-route connection before obtainAccess sends its own login requests.
                byte [] result = EntityUtils.toByteArray(httpResponse.getEntity());
                // A 403 means a fresh login is needed: obtainAccess replaces user_reference, the
                // same bytes are posted again, and the caller gets the result of that retry.
                if(httpResponse.getStatusLine().getStatusCode() == 403){
                    obtainAccess();
                    return Send(bytes);
                }
                // The hand-off is asynchronous, so true means the device answered, not that
                // RPCControlManager has already processed the result.
                executor.execute(() -> {
                    RPCControlManager.Instance().OnRPCResponse(result);
                });
            }
            catch (IllegalStateException e)
            {
                // Logged and reported as false, the same as the I/O failures caught below.
                Logger.getLogger("MessageUtil").warning(e.getMessage());
                return false;
            }
            finally
            {
                // httpResponse is still null when execute itself threw, so there is then no entity
                // to release.
                if(null != httpResponse){
                    EntityUtils.consume(httpResponse.getEntity());
                }
            }
        }
        catch (IOException ex)
        {
            Logger.getLogger("MessageUtil").warning(ex.getMessage());
            return false;
        }
        
        return true;
    }
    
    private boolean isHttps(){
        return getRemoteAddr().getPort() == 8443;
    }
    
	private void testConnection()
	{
        try
        {
        	// Only status 200 counts as success; any other status or I/O failure is rethrown as a
        	// RuntimeException wrapping the cause, so Connect fails unchecked.
        	String requestURL = getURLPrefix(isHttps()) + getRemoteAddr().getHostName() + ":" + getRemoteAddr().getPort() + "/main.shtm";
        	HttpUriRequest httpRequest = new HttpGet(requestURL);
    		HttpResponse httpResponse = httpClient.execute(httpRequest);
			try
			{
	    		if (httpResponse.getStatusLine().getStatusCode() != 200)
	    		{
	    			System.out.println("connect exception: " + httpResponse.getStatusLine().getStatusCode());
	    			throw new IOException("connect exception:" + httpResponse.getStatusLine().getStatusCode());
	    		}
			}
			finally
			{
				// Releases the entity even when the status check throws, so the single per-route
				// connection goes back to the pool.
				EntityUtils.consume(httpResponse.getEntity());  
			}
        }
        catch (Exception ex)
        {
        	System.out.println("connect fail: " + ex);
        	throw new RuntimeException("connect fail", ex);
        }
	}
	
    private String generateProcessURL(){
    	StringBuilder sb = new StringBuilder();
    	sb.append(getURLPrefix(isHttps())).append(getRemoteAddr().getHostName()).append(":").append(getRemoteAddr().getPort());
    	return sb.toString();
    }
	
    private String getURLPrefix(boolean isHttps){
        return isHttps ? "https://" : "http://";
    }
    
    /**
     * log in to PLC.
     */
    public void obtainAccess()
    {
        // Each call uses a new LogInHandler, so keys and server state never carry over from an
        // earlier login.
        LogInHandler logInHanlder;
        try
        {
            logInHanlder = new LogInHandler();
            this.user_reference = logInHanlder.logIn();
        }
        catch (IOException ex)
        {
            // Wrapped unchecked, so a failed login, like a cancelled password dialog, propagates
            // out of Send.
            throw new RuntimeException("log in fail", ex);
        }
    }
    
    /**
     * Non-static so its requests use the enclosing connection's address and the shared client;
     * step 1 stores login_reference and server_key in fields, and step 2 reads them to build its
     * tokens.
     */
    private class LogInHandler
    {
        // user password
        private String password = null;
        // randomly generated keys sent to server
        private long private_key1_1 = 0;
        private long private_key1_2 = 0;
        private long private_key2_1 = 0;
        private long private_key2_2 = 0;
        // private key sent from server.
        private long server_key = 0;
        /**
         * User name sent in both the challenge and the login message.
         */
        private final String User_Name = "LSC User";
        // reference returned by the server in the first login step
        private String login_reference = "";
        // protocol codes
        private static final int AJAX_SUCCESS = 700;
        /**
         * Step 1 code meaning the device grants a reference with no password; that reference is
         * the reply's second field.
         */
        private static final int AJAX_NO_PASSWORD_REQUIRED = 710;
        
        /**
         * Selects which request body buildHttpRequest assembles.
         */
        private static final int Auth_First = 0;
        private static final int Auth_Second = 1;
        
        private final SecureRandom random = new SecureRandom();
        
        /**
         * this is very important method which will logs in PLC server and return a login reference<br>
         * which is very important in communication with PLC.<br>
         * the basic flow:<br>
         * 1.Runs executeLogInStep1; <br>
         * 2.if it does not need password, return the reference.<br>
         * 3.else, ask for the password and run executeLogInStep2; <br>
         * 4.if the password is wrong, start the login again.<br>
         * @return the login reference
         * @throws IOException 
         */
        public String logIn() throws IOException
        {
            // Fresh random keys and a cleared reference for every attempt, including each retry
            // after a wrong password.
            clearLoginInfo();
            String noPassword_reference = executeLogInStep1();

            // Step 1 returns a non-empty string only for AJAX_NO_PASSWORD_REQUIRED; for
            // AJAX_SUCCESS it returns "" and has stored login_reference and server_key instead.
            if ((noPassword_reference != null) && !"".equals(noPassword_reference)){
                return noPassword_reference;
            }
            InputPasswordPanel passwordPanel = new InputPasswordPanel();

            DialogDescriptor inputPasswordDialog = TransferUtil.getTransferDesciptior(passwordPanel, LWEI18N.getInstance().getProperty("i18n.login.enterPassword", "Enter Password"));

            Object result = DialogDisplayer.getDefault().notify(inputPasswordDialog);
            

        	// Any result but OK, including closing the dialog, aborts the login with a
        	// RuntimeException.
        	if(DialogDescriptor.OK_OPTION != result){
        		throw new RuntimeException("User canceled");
        	}
        	
            this.password = passwordPanel.getPassword();
            // Runs step 1 again after the dialog so login_reference and server_key are current for
            // step 2; the client keys are not regenerated in between.
            executeLogInStep1();
            try
            {
                return executeLogInStep2();
            }
            catch (InvalidPasswordException ex)
            {
                NotifyDescriptor nd = new NotifyDescriptor.Message(LWEI18N.getInstance().getProperty("i18n.login.invalidPassword", "HTTP authentication failed. The password might be incorrect."), NotifyDescriptor.ERROR_MESSAGE);
                DialogDisplayer.getDefault().notify(nd);
                this.password = null;
                // Starts over with new keys, so each wrong password shows the error and then the
                // password dialog again until success, cancel or an I/O error.
                return logIn();
            }
        }
        /**
         * build the Apache Http Component HttpRequest<br>
         * that the HttpClient will execute.<br>
         * 
         * @param processType Auth_First for the challenge request, Auth_Second for the login request
         * @return HttpUriRequest
         * @throws UnsupportedEncodingException 
         */
        private HttpUriRequest buildHttpRequest(int processType) throws UnsupportedEncodingException
        {
            HttpPost request = new HttpPost(generateProcessURL() + "/AJAX");
            if (processType == Auth_First)
            {
                request.setHeader("Security-Hint", "p");
                // Challenge body: a fixed prefix, then the four client keys in decimal and the
                // user name, comma-separated, e.g. prefix followed by 12,34,56,78,LSC User.
                byte [] tempBytes = new StringBuilder().append("UAMCHAL:3,4,").append(private_key1_1).append(",").append(private_key1_2).append(",").append(private_key2_1).append(",").append(private_key2_2).append(",").append(this.User_Name).toString().getBytes();
                request.setEntity(new ByteArrayEntity(tempBytes));
            }
            else if (processType == Auth_Second)
            {
                // Password, '+' and server_key in decimal, cut to 32 characters; e.g. password
                // "abc" and key 99 give "abc+99", while a long password can push the key out of
                // the token entirely.
                String passWordToken = this.password + "+" + this.server_key;
                if (passWordToken.length() > 32)
                {
                    passWordToken = passWordToken.substring(0, 32);
                }
                // server_key XORed with the value LogoMath.getHashValue returns for the token
                // string.
                long lPassWordToken = this.server_key ^ LogoMath.getHashValue(passWordToken);
                // XOR of the four client keys and server_key; e.g. keys 1, 2, 4, 8 with server key
                // 16 give 31.
                long lServerToken = (this.private_key1_1 ^ this.private_key1_2 ^ this.private_key2_1 ^ this.private_key2_2 ^ this.server_key);
                String unEncryptedStr = "UAMLOGIN:" + this.User_Name + "," + lPassWordToken + "," + lServerToken;
                // Step 2 sends the reference from step 1, not the connection's user_reference.
                request.setHeader("Security-Hint", this.login_reference + "");
                request.setEntity(new ByteArrayEntity(unEncryptedStr.getBytes()));
            }
            return request;
        }
        /**
         * Posts the challenge and splits the reply on commas, with a status code first.
         * AJAX_SUCCESS needs code, reference and server key; AJAX_NO_PASSWORD_REQUIRED needs code
         * and reference. A non-200 status or any other code raises IOException.
         */
        private String executeLogInStep1() throws UnsupportedEncodingException, IOException
        {
            HttpUriRequest httpRequest = buildHttpRequest(Auth_First);
            HttpResponse httpResponse = httpClient.execute(httpRequest);
            try
            { 
                int statusCode = httpResponse.getStatusLine().getStatusCode();
                if (statusCode != 200)
                {
                    throw new IOException();
                }

                String responseStr = new String(EntityUtils.toByteArray(httpResponse.getEntity()));   

                String[] parameters = responseStr.split(",");
                if (parameters == null)
                {
                    throw new IOException();
                }
                // e.g. reply "700,ref,123" stores ref and 123 and returns the empty string.
                if (LogoMath.parseString2Long(parameters[0]) == AJAX_SUCCESS)
                {
                    if (parameters.length < 3)
                    {
                        throw new IOException();
                    }
                    this.login_reference = parameters[1];
                    this.server_key = LogoMath.parseString2Long(parameters[2]);
                    return "";
                }
                if (LogoMath.parseString2Long(parameters[0]) == AJAX_NO_PASSWORD_REQUIRED)
                {
                    if (parameters.length < 2)
                    {
                        throw new IOException();
                    }
                    return parameters[1];
                }
                throw new IOException();
            }
            finally
            {
                EntityUtils.consume(httpResponse.getEntity());  
            }
        }
        /**
         * Posts the login message and returns the reference from the reply; a non-200 status, an
         * unparseable code or any code other than AJAX_SUCCESS becomes an IOException.
         */
        private String executeLogInStep2() throws UnsupportedEncodingException, IOException, InvalidPasswordException
        {   
            HttpUriRequest httpRequest = buildHttpRequest(Auth_Second);
            HttpResponse httpResponse = httpClient.execute(httpRequest);
            try
            {
                int statusCode = httpResponse.getStatusLine().getStatusCode();
                if (statusCode != 200)
                {
                    throw new IOException();
                }
                String responseStr = new String(EntityUtils.toByteArray(httpResponse.getEntity()));
                String[] parameters = responseStr.split(",");
                // A reply with fewer than two fields counts as a wrong password, which makes logIn
                // show the error and ask again.
                if ((parameters == null) || (parameters.length < 2))
                {
                    throw new InvalidPasswordException();
                }
                try
                {
                    if (LogoMath.parseString2Long(parameters[0]) == AJAX_SUCCESS)
                    {
                        // This second field becomes the connection's user_reference through
                        // obtainAccess.
                        return parameters[1];
                    }

                }
                catch (NumberFormatException e)
                {
                    throw new IOException();
                }
                throw new IOException();

            }
            finally
            {
                EntityUtils.consume(httpResponse.getEntity());  
            }
        }
        private void clearLoginInfo()
        {
            // A uniform double in [0,1) scaled by 2^32 and truncated, so each key lies between 0
            // and 4294967295.
            this.private_key1_1 = (long)(random.nextDouble() * 4294967296.0D);
            this.private_key1_2 = (long)(random.nextDouble() * 4294967296.0D);
            this.private_key2_1 = (long)(random.nextDouble() * 4294967296.0D);
            this.private_key2_2 = (long)(random.nextDouble() * 4294967296.0D);
            this.server_key = 0L;
            this.login_reference = "";
        }
    }
}
