// Stand-in for the host application server's API (com.amaio.*), which cannot be had here:
// only the members that this project calls.
package com.amaio.plaant.businessFunctions.services.mail;

/** Sends mail. */
public interface MailService
{
    void sendMail(String[] to, String subject, String body);
}
