package bellalia.tests;

import java.util.TimeZone;

import junit.framework.TestCase;

import bellalia.JwstDateUtil;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormatter;

/**
 * Tests for JwstDateUtil parsing, formatting and formatter selection. Every rejected input is
 * expected to surface as IllegalArgumentException.
 */
public class JwstDateUtilJUnitTest extends TestCase {

    public JwstDateUtilJUnitTest() {
        super();
    }

    @Override
    protected void setUp() throws Exception {
        super.setUp();
        // Force all timeZones to be GMT to insure consistency in tests
        TimeZone.setDefault(TimeZone.getTimeZone("GMT"));
    }

    public void testLenient() {
        try {
            // Empty input must throw IllegalArgumentException from the lenient parse. Any returned
            // DateTime prints as a non-empty string, so the assertEquals would fail the test
            // instead.
            assertLenientParsingGives("", "");
        } catch (IllegalArgumentException e) {
            //we expected this;
        }

        // Out-of-range fields such as day 32, minute 62 and hour 99 are accepted leniently but
        // rejected strictly. Each expected value is the exact toString of the lenient result.
        assertLenientParsingGives("2009-01-01T00:00:00.000Z", "2009-01-32");
        assertLenientParsingGives("1998-01-27T11:00:00.000Z", "1998-01-27T11:62:00");
        assertLenientParsingGives("2006-05-03T00:00:00.000Z", "2006-05-03T99:20:20");
    }

    /**
     * tests that the lenient parser yields iExpectedLenientParsingResult for iStringToParse and that the
     * non-lenient parser fails to parse iStringToParse.
     *
     *
     * @param iExpectedLenientParsingResult
     * @param iStringToParse
     */
    public static void assertLenientParsingGives(String iExpectedLenientParsingResult, String iStringToParse) {
        // The expected strings are Joda ISO output ending in ".000Z", so the lenient result must
        // come back in UTC, which the GMT default from setUp keeps stable.
        assertEquals(iExpectedLenientParsingResult, JwstDateUtil.parse(iStringToParse, false).toString());

        try {
            // The same input under the flag true must throw. Returning normally reaches fail(),
            // whose AssertionFailedError is not caught here.
            JwstDateUtil.parse(iStringToParse, true);
            fail("Shouldn't have been able to parse: " + iStringToParse);
        } catch (IllegalArgumentException e) {
            //should have thrown error
        }
    }

    public void testParsingSucceeds() {
        ///Test a column parsing of all parsers
        JwstDateUtil.parse("0000-01-01T00:00:00");
        JwstDateUtil.parse("0002-02-02T00:00:00");
        JwstDateUtil.parse("0084-03-03:00:00:00");
        JwstDateUtil.parse("0342-04-04/02:02:02");
        JwstDateUtil.parse("1500-02-02:01:01:01");
        JwstDateUtil.parse("1900-03-03/03:03:03");
        JwstDateUtil.parse("2011-04-04T04:04:04");
        JwstDateUtil.parse("3000-05-05:05:05:05");
        JwstDateUtil.parse("1-07-07T07:07:07");
        JwstDateUtil.parse("2016-2-10/10:10:10");
        JwstDateUtil.parse("23-08-08:08:08:08");
        JwstDateUtil.parse("456-09-09/09:09:09");

        ///Test a column parsing of all parsers
        JwstDateUtil.parse("2013-12-07T07:07:07");
        JwstDateUtil.parse("2016-07-30T10:10:10");
        JwstDateUtil.parse("2017-08-31:11:11:11");
        JwstDateUtil.parse("2020-02-29:14:14:14"); //leap year
        JwstDateUtil.parse("2022-02-28T16:16:16");
        JwstDateUtil.parse("2024-04-3/18:18:18");
        JwstDateUtil.parse("2010-11-09:23:17:17");
        // Single-digit hour, minute or second fields are accepted here, while three-digit ones are
        // rejected in testUnParsibleStrings.
        JwstDateUtil.parse("2013-02-12:4:20:19");
        JwstDateUtil.parse("2015-04-14T20:5:22");
        JwstDateUtil.parse("2014-03-13/19:19:59");
        JwstDateUtil.parse("2016-06-16/22:22:6");

        ///Test a column parsing of all parsers
        JwstDateUtil.parse("2017-06-15");
        JwstDateUtil.parse("2018-07-16:21");
        JwstDateUtil.parse("2019-08-17/22:21");
        JwstDateUtil.parse("2019-09-18:23:22:00");

        ///Test a column parsing of all parsers
        JwstDateUtil.parse("2010-09-18T23:22:21+00:00");
        JwstDateUtil.parse("2011-10-19:00:23:22-00:01");
        JwstDateUtil.parse("2012-11-20/01:24:23+01:02");
        JwstDateUtil.parse("2013-12-21T02:25:24-01:03");
        JwstDateUtil.parse("2014-01-22:03:26:25+23:04");
        JwstDateUtil.parse("2015-02-23/04:27:26-23:05");
        JwstDateUtil.parse("2018-05-26/07:30:29+01:59");
        JwstDateUtil.parse("2019-06-27T08:31:30-02:59");

        ///Test a column parsing of all parsers
        JwstDateUtil.parse("2011-JAN-31T11:24:32");
        JwstDateUtil.parse("2012-FEB-29:12:25:33");
        JwstDateUtil.parse("2013-MAR-31/13:26:34");
        JwstDateUtil.parse("2014-APR-30T14:27:35");
        JwstDateUtil.parse("2015-MAY-31:15:28:36");
        JwstDateUtil.parse("2016-JUN-30/16:29:37");
        JwstDateUtil.parse("2017-JUL-31T17:30:38");
        JwstDateUtil.parse("2018-AUG-31:18:31:39");
        JwstDateUtil.parse("2019-SEP-30/19:32:40");
        JwstDateUtil.parse("2020-OCT-31T20:33:41");
        JwstDateUtil.parse("2021-NOV-30:21:34:42");
        JwstDateUtil.parse("2022-DEC-31/22:25:43");

        ///Test a column parsing of all parsers
        JwstDateUtil.parse("2010-jan-31T23:26:44");
        JwstDateUtil.parse("2011-feb-28:01:27:45");
        JwstDateUtil.parse("2012-mar-31/02:28:46");
        JwstDateUtil.parse("2013-apr-30T03:29:47");
        JwstDateUtil.parse("2014-may-31:04:30:48");
        JwstDateUtil.parse("2015-jun-30/05:31:49");
        JwstDateUtil.parse("2016-jul-31T06:32:50");
        JwstDateUtil.parse("2017-aug-31:07:33:51");
        JwstDateUtil.parse("2018-sep-30/08:34:52");
        JwstDateUtil.parse("2019-oct-31T09:35:53");
        JwstDateUtil.parse("2020-nov-30:10:36:54");
        JwstDateUtil.parse("2021-dec-31/11:37:55");

        ///Test a column parsing of all parsers
        JwstDateUtil.parse("2011-FEB-27");
        JwstDateUtil.parse("2012-MAR-28:14");
        JwstDateUtil.parse("2013-APR-29/15:40");
        JwstDateUtil.parse("2014-MAY-30T16:41:58z");
        JwstDateUtil.parse("2015-JUN-01:17:42:59+05");
        JwstDateUtil.parse("2016-JUL-02/18:43:01-06");
        JwstDateUtil.parse("2017-AUG-03T19:44:02+10:08");
        JwstDateUtil.parse("2018-SEP-04:20:45:03-11:09");

        ///Test a column parsing of all parsers
        JwstDateUtil.parse("2010-001:22:47:05");
        JwstDateUtil.parse("2011-365/23:48:06");
        JwstDateUtil.parse("2012-366T01:49:07");
        JwstDateUtil.parse("2014-364/03:51:09");
        JwstDateUtil.parse("2016-3:05:53:11");
        JwstDateUtil.parse("2017-94/06:54:12");

        ///Test single-case values
        JwstDateUtil.parse("2015-4");
        JwstDateUtil.parse("2014-67");
        JwstDateUtil.parse("2015-002");
        JwstDateUtil.parse("2016-003T04");
        JwstDateUtil.parse("2017-004:05:52");
        JwstDateUtil.parse("2018-005/06:53:10");
        JwstDateUtil.parse("2019-006T07:54:11+07");
        JwstDateUtil.parse("2020-007:08:55:12-08");
        JwstDateUtil.parse("2021-008/09:56:13+09:10");
        JwstDateUtil.parse("2022-009T10:57:14-10:11");

        //Test abnormal formats from other systems
        JwstDateUtil.parse("2012-01-11T17:59:19");
        JwstDateUtil.parse("2022-JAN-08t01:49:07");
        JwstDateUtil.parse("2024-MAR-10/03:51-08");
        // Here "16" is the hour and "-04:20" an offset. In the next line "17:05" is hour and
        // minute, and "-21" is an hour-only offset.
        JwstDateUtil.parse("2012-015/16-04:20");
        JwstDateUtil.parse("2013-016T17:05-21");
    }

    public void testParsedValues() {
        // The accepted texts above must also give the right instant, in UTC: a month number, a day
        // of year in a leap year, a month name in lower case, and offsets taken off the local time.
        assertEquals("2016-02-10T10:10:10.000Z", JwstDateUtil.parse("2016-2-10/10:10:10").toString());
        assertEquals("2012-12-31T01:49:07.000Z", JwstDateUtil.parse("2012-366T01:49:07").toString());
        assertEquals("2021-12-31T11:37:55.000Z", JwstDateUtil.parse("2021-dec-31/11:37:55").toString());
        assertEquals("2017-08-03T09:36:02.000Z", JwstDateUtil.parse("2017-AUG-03T19:44:02+10:08").toString());
        assertEquals("2013-01-17T14:05:00.000Z", JwstDateUtil.parse("2013-016T17:05-21").toString());
    }

    public void testUnParsibleStrings() {
        ///Test a column parsing of all parsers
        assertStringIsntParsable("2012-00-06/06:06:06"); // zero month
        assertStringIsntParsable("2014-13-08:08:08:08"); // too many months
        // A three-digit field after the year is a day of year, so no day may follow it.
        assertStringIsntParsable("2015-001-09/09:09:09"); // previous columns day checks are impotent when days
        // are passed in
        assertStringIsntParsable("2015-06-00/09:09:09"); // zero day
        assertStringIsntParsable("2018-09-31/12:12:12"); // missing days
        assertStringIsntParsable("2019-10-32T13:13:13"); // missing days
        assertStringIsntParsable("2021-02-29/15:15:15"); // not a leap year
        assertStringIsntParsable("2011-12-10/24:18:18"); // too many hours
        assertStringIsntParsable("2013-02-12:18:60:20"); // too many minutes
        assertStringIsntParsable("2014-04-14T20:20:60"); // too many seconds
        assertStringIsntParsable("2015"); // too few columns
        assertStringIsntParsable("2016-"); // too few columns
        assertStringIsntParsable("2017-05-"); // too few columns
        assertStringIsntParsable("2016-03-24T05:28:27+24:06"); // too many hours in tz
        assertStringIsntParsable("2017-04-25:06:29:28-24:07"); // too many hours in tz
        assertStringIsntParsable("2020-07-30:09:32:31+03:60"); // too many minutes in tz
        assertStringIsntParsable("2010-08-31/10:33:32-04:60"); // too many minutes in tz
        assertStringIsntParsable("2011:09-28t11:34:33"); // wrong seperator
        assertStringIsntParsable("2012-10:29:12:35:34"); // wrong seperator
        assertStringIsntParsable("2013-11-30-13:36:35"); // wrong seperator
        assertStringIsntParsable("2014-12-31/14-37:36"); // wrong seperator
        assertStringIsntParsable("2015-01-01T15:38-36"); // wrong seperator
        assertStringIsntParsable("2016-02-02:16:39:37/05"); // wrong seperator
        assertStringIsntParsable("2017-03-03/17:40:38+06/08"); // wrong seperator
        assertStringIsntParsable("2022-asd-25T12:38:56"); // bad month
        assertStringIsntParsable("2023-ASD-26:13:39:57"); // bad month
        assertStringIsntParsable("2010-JAN"); // month, but no day
        assertStringIsntParsable("2011-FEB-"); // month, but no day
        assertStringIsntParsable("2012-DEC-29:"); // too many columns
        assertStringIsntParsable("2013-NOV-14/"); // too many columns
        assertStringIsntParsable("2019:OCT-05/21:46:04Z");
        assertStringIsntParsable("2020-NOV:06T22:47:05");
        assertStringIsntParsable("2021-DEC-07-23:48:06");
        assertStringIsntParsable("2024-011/12:59:16-Z"); // too many columns
        assertStringIsntParsable("2025-012T13:01:17+Z"); // too many columns
        assertStringIsntParsable("2010:012:14:02:18"); // too many columns
        assertStringIsntParsable("2011-014-15:03:19"); // too few columns
        assertStringIsntParsable("2014-017:18:06:22:12:13"); // too many columns
        assertStringIsntParsable("2015-018:19:07:23:13-14"); // too many columns
        // 2013 has 365 days, so day 366 only parses in leap years such as 2012 in
        // testParsingSucceeds.
        assertStringIsntParsable("2013-366:02:50:08"); // non-leap year
        assertStringIsntParsable("2023-FEB-09:02-50:08"); // too many columns
        assertStringIsntParsable("2020-10-19:00:23:01+"); // too few columns
        assertStringIsntParsable("2020-07-28:09:32:31+03:8"); // not two digits in tz minutes
        assertStringIsntParsable("2010-005T-01"); // m/t misplacement
        assertStringIsntParsable("2010-005-01"); //m/t misplacement/single digit day
        assertStringIsntParsable("2023-03-029:17:17:17"); //3-digit day
        assertStringIsntParsable("2012-01-11T018:19:18"); // 3-digit hour
        assertStringIsntParsable("2014-03-13/19:020:21"); // 3-digit minute
        assertStringIsntParsable("2015-05-15:21:21:022"); // 3-digit seconds
        assertStringIsntParsable("2017-07-16-"); // zero columns
        assertStringIsntParsable("2020-11-20T01:24:02-"); // zero columns in tz
        assertStringIsntParsable("2020-09-18/23:22:"); // zero columns in time
        assertStringIsntParsable("2017-004:"); //zero columns in time
        assertStringIsntParsable("2018-005/"); //zero columns in time
        assertStringIsntParsable("2023-010:11:58:15+11:12Z");// Z value at the end AND a time zone offset
        assertStringIsntParsable("2026-FE-01:16:42:01"); // bad month
        assertStringIsntParsable("2019-000T21:46:04"); //bad doy number
        assertStringIsntParsable("2016-003T");  //bad time (no time)
        assertStringIsntParsable("2024-0JAN-27/14:40:58"); //digit in front of the month name
        assertStringIsntParsable("2019-06-27/08:31:30-03:009"); //too many digits for tz minutes
        assertStringIsntParsable("2015-0002T04:52:10"); //too many numbers for doy
        assertStringIsntParsable("2025-F-28T15:41:59"); //not enough letters for month
        assertStringIsntParsable("02010-06-06/06:06:06"); //five-digit year
        assertStringIsntParsable("2019-08-17:22:"); //right seperator with no additional info
        assertStringIsntParsable("2018-05-26/07:30:29+002:08"); //time zone hour doesn't contain exactly two digits
    }

    public void testsThatNeedToBeFixed() {
    }

    private static void assertStringIsntParsable(String iString) {
        try {
            // Only IllegalArgumentException counts as rejection. Any other exception propagates
            // and errors the test, and a successful parse fails it with the value produced.
            DateTime lUnexpectedTime = JwstDateUtil.parse(iString);
            fail("Shouldn't have been able to parse " + iString + " but did and got: "
                    + lUnexpectedTime);
        } catch (IllegalArgumentException e) {
            //this is expected
        }
    }

    public void testFormat(){
        // "2006-DEC-02" carries no time, so each separator form prints midnight with a Z suffix,
        // and DATE_ONLY prints the date alone.
        testFormatOut("2006-DEC-02", "2006-DEC-02T00:00:00Z",  JwstDateUtil.FORMATTER.T);
        testFormatOut("2006-DEC-02", "2006-DEC-02:00:00:00Z",  JwstDateUtil.FORMATTER.COLON);
        testFormatOut("2006-DEC-02", "2006-DEC-02/00:00:00Z",  JwstDateUtil.FORMATTER.SLASH);
        testFormatOut("2006-DEC-02", "2006-DEC-02",            JwstDateUtil.FORMATTER.DATE_ONLY);
    
    }
 
    public void testGetBestFormatter(){
        assertNotNull(JwstDateUtil.getBestFormatter("2006-DEC-02"));
        JwstDateUtil.getBestFormatter("2006-DEC-02", true);
        JwstDateUtil.getBestFormatter("2006-DEC-02", false);
        // A leading letter is rejected under either flag. A trailing "z" after a date with no time
        // is checked only under true.
        try{JwstDateUtil.getBestFormatter("a2006-DEC-02", true); fail();} catch(IllegalArgumentException e){}
        try{JwstDateUtil.getBestFormatter("a2006-DEC-02", false); fail();} catch(IllegalArgumentException e){}
        try{JwstDateUtil.getBestFormatter("2006-DEC-02z", true); fail();} catch(IllegalArgumentException e){}
    }
    
    private void testFormatOut(String iDate, String iExpected,  JwstDateUtil.FORMATTER iDivObj){
        try{
            DateTime lDate =  JwstDateUtil.parse(iDate);
            // Both sides are uppercased, so the case of the month name in the formatter output
            // does not matter.
            assertEquals(iExpected + " wasn't generated when " + iDivObj + " formatted " + iDate, iExpected.toUpperCase(), JwstDateUtil.format(lDate, iDivObj).toUpperCase());
        }catch(IllegalArgumentException e){
            e.printStackTrace();
            fail();
        }
    }

    public void testRunCircular() {
        // Each input must print back to the same text through the formatter chosen for it. The
        // blocks cover month names, month numbers and day of year, each with the three separators
        // at hour, minute and second precision.
        verifyCircular("2006-DEC-02");
        verifyCircular("2006-12-02");
        /////////////////////////////////////////
        verifyCircular("1982-DEC-06:23:11:11"); 
        verifyCircular("1982-DEC-06T23:11:11"); 
        verifyCircular("1982-DEC-06/23:11:11"); 
        verifyCircular("1982-DEC-06:23:11");    
        verifyCircular("1982-DEC-06T23:11");    
        verifyCircular("1982-DEC-06/23:11");    
        verifyCircular("1982-DEC-06:23");       
        verifyCircular("1982-DEC-06T23");       
        verifyCircular("1982-DEC-06/23");       
        verifyCircular("1982-DEC-06");          
        verifyCircular("1982-DEC-06"); 
        verifyCircular("1982-DEC-06");
        /////////
        //1982-12 symethric to 1982DEC
        verifyCircular("1982-12-06:23:11:11"); 
        verifyCircular("1982-12-06T23:11:11"); 
        verifyCircular("1982-12-06/23:11:11"); 
        verifyCircular("1982-12-06:23:11");    
        verifyCircular("1982-12-06T23:11");    
        verifyCircular("1982-12-06/23:11");    
        verifyCircular("1982-12-06:23");       
        verifyCircular("1982-12-06T23");       
        verifyCircular("1982-12-06/23");       
        verifyCircular("1982-12-06");          
        verifyCircular("1982-12-06"); 
        verifyCircular("1982-12-06");
        /////////
        verifyCircular("1982-123:23:11:11");
        verifyCircular("1982-123T23:11:11");
        verifyCircular("1982-123/23:11:11");
        verifyCircular("1982-123:23:11");    
        verifyCircular("1982-123T23:11");    
        verifyCircular("1982-123/23:11");    
        verifyCircular("1982-123:23");       
        verifyCircular("1982-123T23");       
        verifyCircular("1982-123/23");       
        verifyCircular("1982-123");          
        verifyCircular("1982-123"); 
        verifyCircular("1982-123");
        /////////////////////////////////////////////////////////////////////
        /////////
        verifyCircular("1982-DEC-06:23:11:11Z"); 
        verifyCircular("1982-DEC-06T23:11:11Z"); 
        verifyCircular("1982-DEC-06/23:11:11Z"); 
        verifyCircular("1982-DEC-06:23:11Z");    
        verifyCircular("1982-DEC-06T23:11Z");    
        verifyCircular("1982-DEC-06/23:11Z");    
        verifyCircular("1982-DEC-06:23Z");       
        verifyCircular("1982-DEC-06T23Z");       
        verifyCircular("1982-DEC-06/23Z");       
        /////////
        verifyCircular("1982-12-06:23:11:11Z"); 
        verifyCircular("1982-12-06T23:11:11Z"); 
        verifyCircular("1982-12-06/23:11:11Z"); 
        verifyCircular("1982-12-06:23:11Z");    
        verifyCircular("1982-12-06T23:11Z");    
        verifyCircular("1982-12-06/23:11Z");    
        verifyCircular("1982-12-06:23Z");       
        verifyCircular("1982-12-06T23Z");       
        verifyCircular("1982-12-06/23Z");       
        /////////
        verifyCircular("1982-123:23:11:11Z");
        verifyCircular("1982-123T23:11:11Z");
        verifyCircular("1982-123/23:11:11Z");
        verifyCircular("1982-123:23:11Z");    
        verifyCircular("1982-123T23:11Z");    
        verifyCircular("1982-123/23:11Z");    
        verifyCircular("1982-123:23Z");       
        verifyCircular("1982-123T23Z");       
        verifyCircular("1982-123/23Z");
        /////////////////////////////////////////////////////////////////////
        /////////
        verifyCircular("1982-DEC-06:23:11:11+01:00", 1); 
        verifyCircular("1982-DEC-06T23:11:11-01:00", -1); 
        verifyCircular("1982-DEC-06/23:11:11+01:00", 1); 
        verifyCircular("1982-DEC-06:23:11+01:00", 1);    
        verifyCircular("1982-DEC-06T23:11+01:00", 1);    
        verifyCircular("1982-DEC-06/23:11+01:00", 1);    
        verifyCircular("1982-DEC-06:23+01:00", 1);       
        verifyCircular("1982-DEC-06T23+01:00", 1);       
        verifyCircular("1982-DEC-06/23+01:00", 1);       
        /////////
        verifyCircular("1982-12-06:23:11:11+01:00", 1); 
        // Under offset 0 the input's Z must print back as Z.
        verifyCircular("1982-12-06T23:11:11Z", 0); 
        verifyCircular("1982-12-06/23:11:11+01:00", 1); 
        verifyCircular("1982-12-06:23:11+01:00", 1);    
        verifyCircular("1982-12-06T23:11+01:00", 1);    
        verifyCircular("1982-12-06/23:11+01:00", 1);    
        verifyCircular("1982-12-06:23+01:00", 1);       
        verifyCircular("1982-12-06T23+01:00", 1);       
        verifyCircular("1982-12-06/23+01:00", 1);       
        /////////
        verifyCircular("1982-123:23:11:11+01:00", 1);
        verifyCircular("1982-123T23:11:11+01:00", 1);
        verifyCircular("1982-123/23:11:11+01:00", 1);
        verifyCircular("1982-123:23:11+01:00", 1);    
        verifyCircular("1982-123T23:11+01:00", 1);    
        verifyCircular("1982-123/23:11+01:00", 1);    
        verifyCircular("1982-123:23+01:00", 1);       
        verifyCircular("1982-123T23+01:00", 1);       
        verifyCircular("1982-123/23+01:00", 1);       
    }
    
    // A day-of-year formatter obtained from one date must also handle a different day of the year
    public void testPerrysBug(){
        DateTimeFormatter lFormatter = JwstDateUtil.getBestFormatter("2015-001/23:00:00");
        // The formatter chosen from day 001 must still parse day 200, so it cannot be tied to the
        // day it was chosen from.
        DateTime lDate = lFormatter.parseDateTime("2015-200/12:30:00");
        System.out.println(lDate);
        // Offset 0 keeps printing in UTC, so 12:30 prints back unchanged.
        verifyCircular("2015-200/12:30:00", 0);
    }

    private void verifyCircular(String iToVerify, int iHoursOffset) {
        DateTimeFormatter lFormat = JwstDateUtil.getBestFormatter(iToVerify);
        // The printing zone is pinned to the input's offset so the printed text repeats it. For
        // "1982-DEC-06T23:11+01:00" with 1, the instant 22:11 UTC prints back as 23:11+01:00,
        // whereas a zone of 0 would print 22:11.
        verifyCircular(iToVerify, lFormat.withZone(DateTimeZone.forOffsetHours(iHoursOffset)));
    }

    private void verifyCircular(String iToVerify, DateTimeFormatter iFormatter) {
        assertNotNull("Couldn't find a parser for: " + iToVerify, iFormatter);

        try {


            // Printing the current time shows the formatter's shape in the message. This runs
            // after assertNotNull, since a null formatter would throw NullPointerException here
            // instead of failing with the message.
            String lMsg = "Formatter (" + iFormatter.print(System.currentTimeMillis()) + ") isn't circular for " + iToVerify;

            DateTime lTime = iFormatter.parseDateTime(iToVerify);
            // Parsing the lowercased and uppercased input checks that month names are read
            // regardless of case.
            DateTime lLower = iFormatter.parseDateTime(iToVerify.toLowerCase());
            DateTime lUpper = iFormatter.parseDateTime(iToVerify.toUpperCase());

            // Output is compared uppercased, so a formatter printing "Dec" or "z" still counts as
            // round-tripping.
            assertEquals(lMsg, iFormatter.print(lTime).toUpperCase(), iToVerify.toUpperCase());
            assertEquals(lMsg, iFormatter.print(lLower).toUpperCase(), iToVerify.toUpperCase());
            assertEquals(lMsg, iFormatter.print(lUpper).toUpperCase(), iToVerify.toUpperCase());
        } catch (IllegalArgumentException e) {
            // Parse failures are logged with the input and the formatter's shape, then reported as
            // a test failure rather than an error.
            System.err.println("Couldn't verify circularity of: " + iToVerify);
            System.err.println("Formatter gives " + iFormatter.print(System.currentTimeMillis()) + " for now.");
            e.printStackTrace();
            fail();
        }
    }

    private void verifyCircular(String iToVerify) {
        verifyCircular(iToVerify, JwstDateUtil.getBestFormatter(iToVerify));
    }
}
