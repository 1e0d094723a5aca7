package jeus.webservices.registry.util;

import java.io.IOException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.UnknownHostException;

/** 
 * This is a class for JAXR-related absolute URL(xxx.wsdl) validation.
 * A relative URL can not be checked on this class.
 * It only checks whether a URL can be accessible or not.
 */
public class Validator {

  private Validator() {
  }

/** 
 * Validate the given access URI.
 * If the given URI is not HTTP, just return.
 *
 * @param uriStr  String representation for access URI to be validated.
 * @throws java.net.URISyntaxException if a URI is not complied with RFC 2396.
 * @throws IOException if a HTTP response is not from 200 to 299.
 */
  public static void validateURI(String uriStr)
                                  throws URISyntaxException, IOException {
    // Parsing first makes a malformed string fail with URISyntaxException before any connection is
    // attempted.
    URI uri = new URI(uriStr);
    // A case-insensitive prefix test, so "https" URIs are checked too; other schemes pass without
    // a check.
    if (uri.toString().toLowerCase().startsWith("http"))
    {
      // use only HTTP-type URL.
      validateURL(uriStr);
    }
  }


/** 
 * Validate the given URL.
 *
 * @param urlStr  String representation for URL to be validated.
 * @throws IOException if HTTP response is not from 200 to 299.
 */
  public static void validateURL(String urlStr)
                                  throws IOException {
    try {
      URL url = new URL(urlStr);
      // The cast throws ClassCastException for a URL whose connection is not HTTP.
      HttpURLConnection connection = (HttpURLConnection)url.openConnection();
      int responseCode = connection.getResponseCode();

      // Codes 300 to 398 are followed; 399 falls to the next branch and is rejected.
      if (responseCode >= 300 && responseCode < 399){
        // on a redirect, validate the target of the Location header
        URL url2 = new URL(url, connection.getHeaderField( "Location" ));
        // Each redirect adds a recursion level with no limit on the number of hops.
        validateURL(url2.toString());
      } else if (responseCode < 200 || responseCode > 299) {
        // HTTP request succeeds only when code is from 200 to 299
        throw new IOException("Invalid URL (Response code: " + responseCode
                                     + " ): " + url.toString());
      }
    } catch (UnknownHostException uhe) {
      // Rethrown with the same type so callers can still catch the specific exception, but the
      // original stack trace is not chained.
      throw new UnknownHostException("Invalid URL: Unknown Host: "
                                      + uhe.getMessage());
    } catch (ConnectException ce) {
      throw new ConnectException("Invalid URL: " + ce.getMessage()
                                                 + " to " + urlStr);
    }
  }
}
