package com.baidu.searchbox.search.sources;

import com.baidu.searchbox.database.Suggestion;

import java.util.ArrayList;

/**
 * The suggestions a search session's sources gave, in source order.
 */
public class SuggestionResults extends ArrayList<Suggestion>
{
}
