/*
 * Stand-in for the Baidu map SDK's MKSuggestionResult: a suggestion search result (never delivered here).
 */
package com.baidu.mapapi.search;

public class MKSuggestionResult {

	public MKSuggestionResult() {
	}
}
