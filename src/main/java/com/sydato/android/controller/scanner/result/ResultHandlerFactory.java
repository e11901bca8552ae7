/*
 * Turns a raw barcode decode into a handler object for the capturing activity. ZXing's
 * ResultParser classifies the decoded content, and the parsed type picks one handler class. Each
 * handler is built from the activity and the parsed result.
 */
package com.sydato.android.controller.scanner.result;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ResultParser;
import com.sydato.android.controller.scanner.CaptureActivity;

/**
 * Manufactures {@link ResultHandler}s based on {@link Result}s.
 */
public final class ResultHandlerFactory {

  /**
   * Private, so the class is used only through its static method and never instantiated.
   */
  private ResultHandlerFactory() {}

  public static ResultHandler makeResultHandler(CaptureActivity activity, Result rawResult) {
    ParsedResult result = parseResult(rawResult);
      ResultHandler resultHandler;
    // Parsed types with no case here, such as TEXT, PRODUCT or ISBN, all reach the default branch.
    switch (result.getType()) {
        case ADDRESSBOOK:
            resultHandler = new AddressBookResultHandler(activity, result);
            break;
        case EMAIL_ADDRESS:
            resultHandler = new EmailAddressResultHandler(activity, result);
            break;
        case URI:
            resultHandler = new URIResultHandler(activity, result);
            break;
        case WIFI:
            resultHandler = new WifiResultHandler(activity, result);
            break;
        case GEO:
            resultHandler = new GeoResultHandler(activity, result);
            break;
        case TEL:
            resultHandler = new TelResultHandler(activity, result);
            break;
        case SMS:
            resultHandler = new SMSResultHandler(activity, result);
            break;
        case CALENDAR:
            resultHandler = new CalendarResultHandler(activity, result);
            break;
        default:
            // Only the fallback handler also receives the unparsed result, so it can still read
            // the raw decoded data that the parser did not classify.
            resultHandler = new TextResultHandler(activity, result, rawResult);
            break;
    }
    return resultHandler;
  }

  private static ParsedResult parseResult(Result rawResult) {
    return ResultParser.parseResult(rawResult);
  }

}
