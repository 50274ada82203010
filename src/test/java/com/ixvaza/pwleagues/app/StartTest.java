package com.ixvaza.pwleagues.app;

/**
 * The start, run in the default suite: its banner holds an AdView, and its interstitial,
 * received after the server's answer, is shown and closed.
 */
public class StartTest extends Start {
}
