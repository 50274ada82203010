package com.ixvaza.pwleagues.app;

/**
 * Job 9 in the default run: the start, whose banner holds an AdView and whose interstitial,
 * received after the server's answer, is shown and closed.
 */
public class StartTest extends Start {
}
