/*
 * Returns the text form of a new java.rmi.server.UID as an identifier string.
 */
package jeus.webservices.registry.util;

import java.rmi.server.UID;

public class UUID
{
  private UUID() {}

  public static String generateUUID()
  {
    return (new UID()).toString();
  }
}
