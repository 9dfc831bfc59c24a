package com.valneren.lazy.jjj.cmn;

/**
 * An app that is promoted to the reader, kept by PreferenceManager as JSON.
 */
public class PromotedApp {
}
