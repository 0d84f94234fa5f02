/*
 * Callback through which a timer hands its implementer a time value.
 */
package com.torvalin.notifypro.presenter_wear;

interface TimeoutListener {
    void setTimeout(long when);
}
