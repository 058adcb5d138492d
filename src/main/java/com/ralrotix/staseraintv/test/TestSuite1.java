/*
 * Runs each FinderTestCases query once for the current date, including the lookup for channel
 * number "1", and discards every result. It then logs at error level that the data was obtained,
 * which happens only when no call threw.
 */
package com.ralrotix.staseraintv.test;

import android.util.Log;

import java.util.Calendar;
import java.util.Date;

public class TestSuite1 {

    public static void doTestCallsForRetrieveData(){

        FinderTestCases finderTest = new FinderTestCases();

        Date today = Calendar.getInstance().getTime();
        finderTest.getProgrammiTvInPrimaSerataByData(today);
        finderTest.getProgrammiTvInSecondaSerataByData(today);
        finderTest.getListaPrimoPiano();
        finderTest.getProgrammiTvInOndaOra();

        finderTest.getCanaliByData(today);
        finderTest.getProgrammiTvByDataAndNumeroCanale(today, "1");

        Log.e("EVENT_CALLBACK_SPLASH","dati ottenuti correttamente");
    }

}
