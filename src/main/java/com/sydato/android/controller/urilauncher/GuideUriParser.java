/*
 * Turns a guide URI string into a GuideUri holding a guide id, module path segments and query
 * parameters. The constructor gathers the allowed schemes and hosts from built-in lists plus app
 * string resources. parse builds one regular expression from them, requires the whole string to
 * match it, and hands the match groups to GbUriMatch. GbUriMatch splits the module path into named
 * segments with optional ids and reads query parameters through the platform Uri. A string that
 * does not match raises ParseException.
 */
package com.sydato.android.controller.urilauncher;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.sydato.android.appcore.R;
import com.sydato.android.util.Util;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GuideUriParser {

    /**
     * Entries are regex fragments, not plain host names, which is why the dots are escaped; they
     * end up as alternatives in one group.
     */
    private static final String[] DEFAULT_HOSTS = {"", "m\\.guidebook\\.com", "guidebook\\.com", "dev\\.guidebook\\.com"};
    private static final String[] DEFAULT_SCHEMES = {"http", "gb", "guidebook"};

    /**
     * Used between and after the pieces, so a slash in those places is accepted but not required.
     */
    private static final String PATTERN_OPTIONAL_SEPARATOR = "(?:/)?";
    private static final String PATTERN_GUIDE = "guide/([0-9]+)";
    private static final String PATTERN_MODULES = "(/[a-zA-Z0-9/]+)?";
    private static final String PATTERN_PARAMETERS = "(?:\\?.*)?";

    /**
     * Scheme, host, separator and parameter groups are non-capturing, so only the guide id and
     * module path are counted, giving groups 1 and 2.
     */
    private static final int INDEX_GUIDE_ID = 1;
    private static final int INDEX_MODULES = 2;

    private final Set<String> validHosts;
    private final Set<String> validSchemes;

    private final String uriString;

    /**
     * The context is used only here, to add the app's own host and scheme resources; the URI
     * string itself is not checked until parse.
     */
    public GuideUriParser(String uriString, Context context) {
        this.validHosts = initValidHosts(context);
        this.validSchemes = initValidSchemes(context);

        this.uriString = uriString;
    }

    public GuideUri parse(){
        Pattern pattern = createPattern();
        MatchResult m = match(pattern);

        GbUriMatch match = new GbUriMatch(uriString, m);
        return new GuideUri(match.getGuideId(), match.getModules(), match.getParameters());
    }

    private MatchResult match(Pattern pattern) {
        // matches() requires the entire string to fit the pattern, so any trailing text that is
        // not a "?" query makes parsing fail.
        Matcher m = pattern.matcher(this.uriString);
        if(!m.matches()){
            throw new ParseException(String.format("String '%s' does not match pattern '%s'", this.uriString, pattern.pattern()));
        }

        return m.toMatchResult();
    }

    private Pattern createPattern(){
        String patternString =
                createSchemePattern() +
                createHostPattern() +
                PATTERN_OPTIONAL_SEPARATOR +
                PATTERN_GUIDE +
                PATTERN_MODULES +
                PATTERN_OPTIONAL_SEPARATOR +
                PATTERN_PARAMETERS +
                PATTERN_OPTIONAL_SEPARATOR;

        return Pattern.compile(patternString);
    }

    private String createHostPattern(){
        // The whole host group is optional, so a URI with no host after "://" still matches.
        return "(?:" + Util.joinCollection("|", this.validHosts) + ")?";
    }

    private String createSchemePattern() {
        // Exactly one allowed scheme must be followed by "://", and it must start the string.
        return "(?:" + Util.joinCollection("|", this.validSchemes) + ")://";
    }



    private Set<String> initValidHosts(Context context) {
        Set<String> validHosts = new HashSet<>();
        for(String host : DEFAULT_HOSTS){
            validHosts.add(host);
        }
        validHosts.add(context.getString(R.string.app_host_http));

        return validHosts;
    }

    private Set<String> initValidSchemes(Context context) {
        Set<String> validSchemes = new HashSet<>();
        for(String scheme : DEFAULT_SCHEMES){
            if(!TextUtils.isEmpty(scheme)){
                validSchemes.add(scheme);
            }
        }
        validSchemes.add(context.getString(R.string.app_scheme));

        return validSchemes;
    }


    /**
     * Holds the two captured groups and a platform Uri parsed from the same string, and derives
     * the GuideUri parts from them on demand.
     */
    private static class GbUriMatch {

        private final String guideIdString;
        private final String moduleString;
        private final Uri uri;

        private int getGuideId() {
            // -1 stands for a missing guide id group.
            return guideIdString == null ? -1 : Util.parseId(guideIdString);
        }

        private GuideUri.Segment[] getModules() {
            if(moduleString == null){
                return new GuideUri.Segment[0];
            }

            List<GuideUri.Segment> segmentList = new ArrayList<>();
            // Example: "/event/42" splits into "", "event", "42". The leading empty section is
            // skipped. If parseId gives 42 for "42", i steps past it and the result is
            // Segment("event", 42). A name in the last position has no follower, so getId returns
            // -1 and the segment has no id.
            String[] sections = moduleString.split("/");
            for(int i = 0; i < sections.length; i++){
                String name = sections[i];
                if(!TextUtils.isEmpty(name)){
                    int id = getId(i, sections);
                    if(id > 0){
                        i++;
                    }

                    segmentList.add(id < 0 ? new GuideUri.Segment(name) : new GuideUri.Segment(name, id));
                }
            }


            return segmentList.toArray(new GuideUri.Segment[segmentList.size()]);
        }

        private GuideUri.Parameters getParameters(){
            GuideUri.Parameters params = new GuideUri.Parameters();
            // Query values come from the platform Uri, not from the regex, which only checks that
            // anything after the path starts with "?".
            for(String name : Util.getQueryParameterNames(uri)){
                params.put(name, uri.getQueryParameter(name));
            }

            return params;
        }

        private GbUriMatch(String uriString, MatchResult matchResult) {
            this.guideIdString = matchResult.group(INDEX_GUIDE_ID);
            this.moduleString = matchResult.group(INDEX_MODULES);
            this.uri = Uri.parse(uriString);


        }

        /**
         * The last section has no following section to act as its id, so -1 is returned instead of
         * reading past the array.
         */
        private static int getId(int index, String[] sections) {
            return index == sections.length - 1 ? -1 : Util.parseId(sections[index + 1]);
        }
    }

    /**
     * Unchecked, so parse callers are not forced to declare or catch it.
     */
    public static class ParseException extends RuntimeException {
        public ParseException(String detailMessage) {
            super(detailMessage);
        }
    }
}
