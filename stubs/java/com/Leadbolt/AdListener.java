/*
 * Stand-in for com.Leadbolt.AdListener of the ad service, which is not rebuilt: the project only
 * hands its activity in as the listener, and the stand-in calls nothing on it.
 */
package com.Leadbolt;

public interface AdListener {
}
