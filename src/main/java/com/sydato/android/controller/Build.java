/*
 * Reads build-time resources to tell which kind of app is running and to format app-specific
 * strings. The build_type integer resource selects the normal, standalone or enterprise constant.
 * That constant drives the type checks, the platform id and getBuild, which picks the matching
 * Build subclass; each subclass keeps a Context and supplies initializeBuild and launchApp.
 * Password checks hash the input with SHA-256 and compare the lowercase hex text with a stored
 * resource string.
 */
package com.sydato.android.controller;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.sydato.android.appcore.R;
import com.sydato.android.persistence.GuideBundleFactory;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Formatter;

public abstract class Build {
    /**
     * Values of the build_type integer resource, as returned by getBuildType.
     */
    public static final int NORMAL = 0;
    public static final int STANDALONE = 1;
    public static final int ENTERPRISE = 2;

    public static void initializeStandalone( Context context ) {
        String productIdentifier = context.getString( R.string.standalone_product_identifier );
        // Uses the existing guide bundle for the standalone product identifier, or creates one
        // from the packaged assets.
        GuideBundleFactory.getExistingOrCreateFromAssets( productIdentifier, context );
    }

    public static String getStringModNotSupported ( Context context ) {
        return context.getString( R.string.MOD_NOT_SUPPORTED, getAppNameInSentence( context ) );
    }

    public static String getStringLinkUnsupported ( Context context ) {
        // Formats MOD_NOT_SUPPORTED with the app name as the argument.
        return context.getString( R.string.MOD_NOT_SUPPORTED, getAppNameInSentence( context ) );
    }

    public static String getStringUpdateNeeded ( Context context ) {
        return context.getString( R.string.NEED_UPDATE, getAppNameInSentence( context ) );
    }

    public static String getAppNameInSentence( Context context ) {
        String app_name = getAppName( context );

        // Any app name other than the fixed literal is wrapped in the APP_NAME_PHRASE format
        // before use in a sentence; the literal itself is returned unchanged.
        if( !app_name.equals ( "Guidebook" ) ) {
            app_name = context.getString( R.string.APP_NAME_PHRASE, app_name );
        }

        return app_name;
    }

    public static String getAppName( Context context ) {
        return context.getString( R.string.app_name );
    }

    public static boolean isStandalone( Context context ) {
        return getBuildType( context ) == STANDALONE;
    }

    public static boolean isEnterprise( Context context ) {
        return getBuildType( context ) == ENTERPRISE;
    }

    public static boolean isNormal( Context context ) {
        return getBuildType( context ) == NORMAL;
    }

    public static boolean isNativeGooglePlusLogin( Context context ) {
        return context.getResources().getBoolean( R.bool.google_plus_native_login );
    }

    public static boolean isNativeGooglePlusURL( Context context ) {
        return context.getResources().getBoolean( R.bool.google_plus_native_url );
    }

    public static boolean isUseGoogleMaps( Context context ) {
        return context.getResources().getBoolean( R.bool.google_maps );
    }

    public static boolean isLoginEnabled( Context context ) {
        return context.getResources().getBoolean( R.bool.use_login );
    }

    private static String getPassword( Context context ) {
        return context.getString( R.string.hashed_password );
    }

    public static boolean hasAgreementSplash( Context context ){
        return !TextUtils.isEmpty( context.getString( R.string.agreement_url ) );
    }

    public static String getCommitHash( Context context ) {
        return context.getString( R.string.commit_hash );
    }

    /**
     * Each byte becomes two lowercase hex digits, and Formatter treats a negative byte as
     * unsigned, so -1 gives "ff" and 10 gives "0a". A 32-byte SHA-256 digest therefore yields 64
     * characters.
     */
    private static String byteArrayToHexString( byte[] bytes ) {
        Formatter formatter = new Formatter();

        for( byte b : bytes ) {
            formatter.format("%02x", b);
        }

        return formatter.toString();
    }

    private static String stringToSHA256HexString( String string )
            throws NoSuchAlgorithmException, UnsupportedEncodingException {

        // Get the digester and the bytes
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        // Fixing UTF-8 makes the same password text hash to the same digest on every device.
        md.update( string.getBytes("UTF-8"));

        // Hash the bytes and convert to a hex string
        byte[] digest = md.digest();
        return byteArrayToHexString( digest );
    }

    public static boolean isPasswordCorrect( Context context, String input_password ) {
        boolean ret = false;

        try {
            // Either checked exception leaves ret false, so a hashing failure counts as a wrong
            // password. The comparison is case-sensitive, so the stored hash must be lowercase hex
            // to ever match.
            ret = TextUtils.equals( getPassword( context ), stringToSHA256HexString( input_password ) );
        } catch ( NoSuchAlgorithmException | UnsupportedEncodingException e ) { }

        return ret;
    }

    public static boolean hasPassword( Context context ){
        // An empty hashed_password resource means no password is configured.
        return !TextUtils.isEmpty( getPassword( context ) );
    }

    /**
     * Filled on the first successful getPackageInfo call and reused afterwards. If the package is
     * not found, the method returns null and leaves this unset, so the next call tries again.
     */
    public static PackageInfo packageInfo;
    public static PackageInfo getPackageInfo( Context context ) {
        try {
            if( Build.packageInfo == null ) Build.packageInfo = context.getPackageManager().getPackageInfo( context.getPackageName(), 0 );
            return Build.packageInfo;
        } catch ( PackageManager.NameNotFoundException e ) {
            e.printStackTrace();
        }
        return null;
    }

    public static Build getBuild( Context context ){
        Build build;
        int build_case = getBuildType( context );
        assert( build_case >= 0 && build_case <= 2 ) : "Invalid build type: " + build_case;

        // Type values outside 0 to 2 fall through to InvalidBuild.
        switch( build_case ){
            case NORMAL:
                build = new NormalBuild( context );
                break;
            case STANDALONE:
                build = new StandaloneBuild( context );
                break;
            case ENTERPRISE:
                build = new EnterpriseBuild( context );
                break;
            default:
                build = new InvalidBuild( context );
                break;
        }

        return build;
    }

    public static int getBuildType( Context context ) {
        return context.getResources().getInteger( R.integer.build_type );
    }

    public static String getPlatformId( Context context ) {
        String platformId = "";

        // Enterprise builds use a fixed prefix plus the category_id integer, and normal builds use
        // a fixed name. Standalone builds use a prefix plus the standalone product identifier, and
        // any other build type yields an empty string.
        if (Build.isEnterprise(context)) {
            int categoryId = context.getResources().getInteger( R.integer.category_id );
            platformId = "multiguide_" + categoryId;
        } else if (Build.isNormal(context)) {
            platformId = "guidebook";
        } else if (Build.isStandalone(context)) {
            platformId = "standalone_" + context.getString( R.string.standalone_product_identifier );
        }

        return platformId;
    }

    private Context context;

    /**
     * Subclasses reach this context through getContext from initializeBuild and launchApp.
     */
    protected Build(Context context) {
        this.context = context;
    }

    protected Context getContext() {
        return this.context;
    }

    public abstract void initializeBuild();
    public abstract void launchApp();
}
