/*
 * Converts a Gregorian date into a lunisolar month and day by astronomical search, then reduces
 * them to a six-step cycle value. getWeekday turns the date into a day number, and calcLunarDate
 * finds the latest solstice or equinox plus the three 30-degree solar longitude points after it.
 * It then collects five new moons around them, numbers the months in between, marks one month
 * holding no such point as leap, and locates the date in that list. Solar and lunar longitude
 * series feed iterative searches that stop once a correction falls below one second. Results and
 * intermediates live in instance fields that each call overwrites.
 */
package cn.ralvitor.ecalendar.common;

public class LunarCalendar
{
	// one second expressed in days
	private static final double SECOND = 1.1574074074074073e-05;
	
	/**
	 * [0] lunar year, [1] 1 for a leap month else 0, [2] lunar month 1 to 12, [3] day within the
	 * lunar month.
	 */
	private int[] lunarDate;
	/**
	 * Only row 0 is used: day number and longitude of the latest 90-degree solar longitude
	 * crossing.
	 */
	private double[][] basePositions;
	/**
	 * Five consecutive new-moon day numbers; after alignment newMoons[0] is on or before
	 * solarTerms[0][0] and newMoons[1] is after it.
	 */
	private double[] newMoons;
	/**
	 * Shared counter: calcSolarTerm writes into solarTerms[loopIndex], so loopIndex must be set
	 * before each call.
	 */
	private int loopIndex;
	private int year;
	private int month;
	private int day;
	/**
	 * Rows 0 to 3: day number and longitude, a multiple of 30, of the anchor crossing and the next
	 * three 30-degree points.
	 */
	private double[][] solarTerms;
	/**
	 * Set to the input day number by getWeekday, but calcLunarDate reuses it as scratch for its
	 * new-moon searches.
	 */
	private double julianDay;
	
	public LunarCalendar()
	{
		solarTerms = new double[4][2];
		basePositions = new double[4][2];
		newMoons = new double[5];
		lunarDate = new int[4];
	}
	
	private double toJulianDay(int year, int month, int day, int hour, int min, int sec)
	{
		// January and February count as months 13 and 14 of the previous year, so the leap day
		// falls at the end of the counting year.
		if (month < 3.0)
		{
			year = (int)(year - 1.0);
			month = (int)(month + 12.0);
		}
		// Truncated to a whole day; e.g. 2000-01-01 becomes y=1999, m=13, giving
		// 730134+4-19+336+1721088+1 = 2451544.
		double temp1 = (int)((int)(365.25 * year) + (int)(year / 400.0) - (int)(year / 100.0)
						+ (int)(30.59 * (month - 2.0)) + 1721088 + day + ((sec / 3600.0) + (min / 60.0) + hour) / 24.0);
		return temp1;
	}
	
	private void calcLunarDate(double julianDay)
	{
		lunarDate[0] = year;
		lunarDate[2] = month;
		lunarDate[3] = day;
		// Finds the latest 90-degree crossing at or before the date, which anchors the month
		// numbering.
		calcBasePosition(julianDay);
		solarTerms[0][0] = basePositions[0][0];
		solarTerms[0][1] = basePositions[0][1];
		loopIndex = 1;
		while (loopIndex < 4)
		{
			// Starting 32 days after the previous point skips past it, so each search lands on the
			// following 30-degree boundary.
			calcSolarTerm(solarTerms[loopIndex - 1][0] + 32.0);
			loopIndex++;
		}
		newMoons[0] = calcNewMoon(solarTerms[0][0]);
		loopIndex = 1;
		while (loopIndex < 5)
		{
			double tempMonth = newMoons[loopIndex - 1];
			this.julianDay = tempMonth;
			this.julianDay += 30.0;
			newMoons[loopIndex] = calcNewMoon(this.julianDay);
			// A result within 26 days of the previous one found the same lunation again, so the
			// search is redone from 35 days later.
			if (abs((int)newMoons[loopIndex - 1] - (int)newMoons[loopIndex]) <= 26.0)
			{
				newMoons[loopIndex] = calcNewMoon(newMoons[loopIndex - 1] + 35.0);
			}
			loopIndex++;
		}
		// Realigns the window so the anchor lies in the first month: drop the first moon and
		// search one more at the end.
		if ((int)newMoons[1] <= (int)solarTerms[0][0])
		{
			loopIndex = 0;
			while (loopIndex < 4)
			{
				newMoons[loopIndex] = newMoons[loopIndex + 1];
				loopIndex++;
			}
			newMoons[4] = calcNewMoon(newMoons[3] + 35.0);
		}
		else if ((int)newMoons[0] > (int)solarTerms[0][0])
		{
			// Anchor before the first new moon: shift right and search an earlier moon starting 27
			// days back.
			loopIndex = 4;
			while (loopIndex > 0)
			{
				newMoons[loopIndex] = newMoons[loopIndex - 1];
				loopIndex--;
			}
			newMoons[0] = calcNewMoon(newMoons[0] - 27.0);
		}
		// If the fifth new moon falls on or before the fourth 30-degree point, four months span
		// only three point intervals, so one month holds no point and is leap.
		boolean flag = (int)newMoons[4] <= (int)solarTerms[3][0];
		int[][] monthData = new int[5][3];
		// Month number from the anchor longitude: 270 degrees gives 9+2 = 11, 0 gives 2, 90 gives
		// 5, 180 gives 8.
		monthData[0][0] = (int)(solarTerms[0][1] / 30.0) + 2;
		if (monthData[0][1] > 12)
		{
			monthData[0][0] -= 12;
		}
		monthData[0][2] = (int)newMoons[0];
		monthData[0][1] = 0;
		loopIndex = 1;
		while (loopIndex < 5)
		{
			if (flag)
			{
				if (loopIndex != 1)
				{
					// A month starting on or after its point, or ending on or before it, holds no
					// point; it repeats the previous number with the leap mark, and clearing flag
					// limits this to one month.
					if ((int)solarTerms[loopIndex - 1][0] <= (int)newMoons[loopIndex - 1]
						|| (int)solarTerms[loopIndex - 1][0] >= (int)newMoons[loopIndex])
					{
						monthData[loopIndex - 1][0] = monthData[loopIndex - 2][0];
						monthData[loopIndex - 1][1] = 1;
						monthData[loopIndex - 1][2] = (int)newMoons[loopIndex - 1];
						flag = false;
					}
				}
			}
			// Later months count up from the previous one, wrapping 13 to 1.
			monthData[loopIndex][0] = monthData[loopIndex - 1][0] + 1;
			if (monthData[loopIndex][0] > 12)
			{
				monthData[loopIndex][0] -= 12;
			}
			monthData[loopIndex][2] = (int)newMoons[loopIndex];
			monthData[loopIndex][1] = 0;
			loopIndex++;
		}
		int match = 0;
		loopIndex = 0;
		while (loopIndex < 5)
		{
			// Stops at the first month starting after the date (then steps back one) or exactly on
			// it (kept); with no stop loopIndex reaches 5 and the step back picks the last month.
			if ((int)julianDay < monthData[loopIndex][2])
			{
				match = 1;
				break;
			}
			if ((int)julianDay == monthData[loopIndex][2])
			{
				match = 2;
				break;
			}
			loopIndex++;
		}
		if (match == 0 || match == 1)
		{
			loopIndex--;
		}
		lunarDate[1] = monthData[loopIndex][1];
		lunarDate[2] = monthData[loopIndex][0];
		// Day within the month counts from 1; a month starting on 2459000 and a date of 2459004
		// give day 5.
		lunarDate[3] = (int)julianDay - monthData[loopIndex][2] + 1;
		// A lunar month from 10 to 12 that is later than the Gregorian month, e.g. lunar 11 in
		// January, belongs to the previous lunar year.
		if (lunarDate[2] > 9 && lunarDate[2] > month)
		{
			lunarDate[0]--;
		}
	}
	
	private boolean isLeapYear(int y)
	{
		// Gregorian rule: 2024 and 2000 are leap years, 1900 is not.
		if (y % 4 == 0 && y % 100 != 0 || y % 400 == 0)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	private int getDaysInMonth(int y, int m)
	{
		if (m == 2)
		{
			return isLeapYear(y) ? 29 : 28;
		}
		else
		{
			if (m == 1 || m == 3 || m == 5 || m == 7 || m == 8 || m == 10 || m == 12)
			{
				return 31;
			}
			else
			{
				return 30;
			}
		}
	}
	
	private void calcSolarTerm(double julian_day)
	{
		// Whole day and fraction are kept apart so small corrections keep precision; 0.375 day is
		// removed here and added back when storing.
		double jday = (int)julian_day;
		julian_day -= jday;
		julian_day -= 0.375;
		// Target longitude is the current one rounded down to a multiple of 30 degrees, e.g. 47.3
		// gives 30.
		double dls = 30.0 * (int)(sunLongitude(((julian_day + 0.5) / 36525.0) + ((jday - 2451545.0) / 36525.0)) / 30.0);
		double t1 = 0;
		double t2 = 1;
		// Each pass converts the remaining angle to days at 365.2 days per 360 degrees, subtracts
		// its whole and fractional parts, and stops once that step is under one second.
		while (abs(t2 + t1) > SECOND)
		{
			double ds = sunLongitude(((julian_day + 0.5) / 36525.0) + ((jday - 2451545.0) / 36525.0)) - dls;
			// Wrapping into -180 to 180 keeps the step on the short way round, e.g. 350 becomes
			// -10.
			if (ds > 180)
			{
				ds = ds - 360.0;
			}
			else if (ds < -180)
			{
				ds = ds + 360.0;
			}
			t1 = (int)(ds * 365.2 / 360.0);
			t2 = ((ds * 365.2) / 360.0) - t1;
			jday -= t1;
			julian_day -= t2;
			if (julian_day < 0)
			{
				julian_day++;
				jday--;
			}
		}
		solarTerms[loopIndex][0] = julian_day + 0.375;
		solarTerms[loopIndex][0] += jday;
		solarTerms[loopIndex][1] = dls;
	}
	
	private void calcBasePosition(double julian_day)
	{
		double jday = (int)julian_day;
		julian_day -= jday;
		julian_day -= 0.375;
		// Same search as calcSolarTerm but rounding down to a multiple of 90 degrees, e.g. 200
		// gives 180, and storing into basePositions.
		double dls = (int)(sunLongitude(((julian_day + 0.5) / 36525.0) + ((jday - 2451545.0) / 36525.0)) / 90.0) * 90;
		double t1 = 0;
		double t2 = 1;
		while (abs(t2 + t1) > SECOND)
		{
			double ds = sunLongitude(((julian_day + 0.5) / 36525.0) + ((jday - 2451545.0) / 36525.0)) - dls;
			if (ds > 180)
			{
				ds = ds - 360.0;
			}
			else if (ds < -180)
			{
				ds = ds + 360.0;
			}
			t1 = (int)(ds * 365.2 / 360.0);
			t2 = (ds * 365.2 / 360.0) - t1;
			jday -= t1;
			julian_day -= t2;
			if (julian_day < 0)
			{
				julian_day++;
				jday--;
			}
		}
		basePositions[0][0] = julian_day + 0.375;
		basePositions[0][0] += jday;
		basePositions[0][1] = dls;
	}
	
	private double calcNewMoon(double mnjd)
	{
		int count = 1;
		double jday = (int)mnjd;
		double dayFraction = mnjd - jday - 0.375;
		double t1 = 0;
		double t2 = 1;
		while (true)
		{
			// Converged once a step is under one second; mnjd then takes the refined whole day.
			if (!(abs(t2 + t1) > SECOND))
			{
				mnjd = jday;
				break;
			}
			double t = ((dayFraction + 0.5) / 36525.0) + ((jday - 2451545.0) / 36525.0);
			double sunpos = sunLongitude(t);
			double moonpos = moonLongitude(t);
			double ds = moonpos - sunpos;
			// On the first step a negative elongation is taken mod 360, so the search moves back
			// to the preceding new moon.
			if (count == 1 && ds < 0)
			{
				ds = normalizeAngle(ds);
			}
			else if (sunpos >= 0 && sunpos <= 20 && moonpos >= 300)
			{
				ds = 360.0 - normalizeAngle(ds);
			}
			else if (abs(ds) > 40)
			{
				ds = normalizeAngle(ds);
			}
			// Elongation in degrees becomes days at the mean synodic month of 29.530589 days per
			// 360 degrees.
			t1 = (int)(ds * 29.530589 / 360);
			t2 = ((ds * 29.530589) / 360.0) - t1;
			jday -= t1;
			dayFraction -= t2;
			if (dayFraction < 0)
			{
				dayFraction++;
				jday--;
			}
			// restart from 26 days before the given day if not converged
			if (count == 15 && abs(t1 + t2) > SECOND)
			{
				jday = (int)(mnjd - 26.0);
				dayFraction = 0;
			}
			else if (count > 30 && abs(t1 + t2) > SECOND)
			{
				// After more than 30 passes without convergence the loop gives up and the result
				// is the input day plus 0.375.
				dayFraction = 0;
				break;
			}
			count++;
		}
		return dayFraction + mnjd + 0.375;
	}
	
	private double abs(double value)
	{
		return value < 0 ? -value : value;
	}
	
	private double normalizeAngle(double angle)
	{
		// Reduces an angle into one turn, e.g. 725 gives 5 and -30 gives 330.
		double temp = 0.0;
		if (angle < 0)
		{
			temp = -angle;
			temp = 360.0 - (temp - ((int)(temp / 360) * 360.0));
		}
		else
		{
			temp = angle - ((int)(angle / 360) * 360.0);
		}
		return temp;
	}
	
	// Sun's ecliptic longitude in degrees; jc counts Julian centuries from J2000
	private double sunLongitude(double jc)
	{
		double coeff;
		// periodic correction terms
		double deltaL;
		
		// Fourteen small periodic cosine corrections, each with an amplitude of at most 0.02
		// degree.
		deltaL = 0.0004 * cosDegrees(normalizeAngle(31557.0 * jc + 161.0));
		deltaL += 0.0004 * cosDegrees(normalizeAngle(29930.0 * jc + 48.0));
		deltaL += 0.0005 * cosDegrees(normalizeAngle(2281.0 * jc + 221.0));
		deltaL += 0.0005 * cosDegrees(normalizeAngle(155.0 * jc + 118.0));
		deltaL += 0.0006 * cosDegrees(normalizeAngle(33718.0 * jc + 316.0));
		deltaL += 0.0007 * cosDegrees(normalizeAngle(9038.0 * jc + 64.0));
		deltaL += 0.0007 * cosDegrees(normalizeAngle(3035.0 * jc + 110.0));
		deltaL += 0.0007 * cosDegrees(normalizeAngle(65929.0 * jc + 45.0));
		deltaL += 0.0013 * cosDegrees(normalizeAngle(22519.0 * jc + 352.0));
		deltaL += 0.0015 * cosDegrees(normalizeAngle(45038.0 * jc + 254.0));
		deltaL += 0.0018 * cosDegrees(normalizeAngle(445267.0 * jc + 208.0));
		deltaL += 0.0018 * cosDegrees(normalizeAngle(19.0 * jc + 159.0));
		deltaL += 0.002 * cosDegrees(normalizeAngle(32964.0 * jc + 158.0));
		deltaL += 0.02 * cosDegrees(normalizeAngle(71998.1 * jc + 265.1));
		
		// Main part: linear mean longitude 280.4659 + 36000.7695 degrees per century, plus the
		// 1.9147-degree term in coeff with its -0.0048*jc adjustment.
		coeff = normalizeAngle(35999.05 * jc + 267.52);
		return normalizeAngle(deltaL - 0.0048 * jc * cosDegrees(coeff) + cosDegrees(coeff) * 1.9147
			+ normalizeAngle(normalizeAngle(36000.7695 * jc) + 280.4659));
	}
	
	// Moon's ecliptic longitude in degrees; jc counts Julian centuries from J2000
	private double moonLongitude(double jc)
	{
		double coeff;
		double lambda;
		// Cosine terms are added in order of rising amplitude, from 0.0003 up to 6.2888 degrees.
		coeff = normalizeAngle(2322131.0 * jc + 191.0);
		lambda = 0.0003 * cosDegrees(coeff);
		coeff = normalizeAngle(4067.0 * jc + 70.0);
		lambda += 0.0003 * cosDegrees(coeff);
		coeff = normalizeAngle(549197.0 * jc + 220.0);
		lambda += 0.0003 * cosDegrees(coeff);
		coeff = normalizeAngle(1808933.0 * jc + 58.0);
		lambda += 0.0003 * cosDegrees(coeff);
		coeff = normalizeAngle(349472.0 * jc + 337.0);
		lambda += 0.0003 * cosDegrees(coeff);
		coeff = normalizeAngle(381404.0 * jc + 354.0);
		lambda += 0.0003 * cosDegrees(coeff);
		coeff = normalizeAngle(958465.0 * jc + 340.0);
		lambda += 0.0003 * cosDegrees(coeff);
		coeff = normalizeAngle(12006.0 * jc + 187.0);
		lambda += 0.0004 * cosDegrees(coeff);
		coeff = normalizeAngle(39871.0 * jc + 223.0);
		lambda += 0.0004 * cosDegrees(coeff);
		coeff = normalizeAngle(509131.0 * jc + 242.0);
		lambda += 0.0005 * cosDegrees(coeff);
		coeff = normalizeAngle(1745069.0 * jc + 24.0);
		lambda += 0.0005 * cosDegrees(coeff);
		coeff = normalizeAngle(1908795.0 * jc + 90.0);
		lambda += 0.0005 * cosDegrees(coeff);
		coeff = normalizeAngle(2258267.0 * jc + 156.0);
		lambda += 0.0006 * cosDegrees(coeff);
		coeff = normalizeAngle(111869.0 * jc + 38.0);
		lambda += 0.0006 * cosDegrees(coeff);
		coeff = normalizeAngle(27864.0 * jc + 127.0);
		lambda += 0.0007 * cosDegrees(coeff);
		coeff = normalizeAngle(485333.0 * jc + 186.0);
		lambda += 0.0007 * cosDegrees(coeff);
		coeff = normalizeAngle(405201.0 * jc + 50.0);
		lambda += 0.0007 * cosDegrees(coeff);
		coeff = normalizeAngle(790672.0 * jc + 114.0);
		lambda += 0.0007 * cosDegrees(coeff);
		coeff = normalizeAngle(1403732.0 * jc + 98.0);
		lambda += 0.0008 * cosDegrees(coeff);
		coeff = normalizeAngle(858602.0 * jc + 129.0);
		lambda += 0.0009 * cosDegrees(coeff);
		coeff = normalizeAngle(1920802.0 * jc + 186.0);
		lambda += 0.0011 * cosDegrees(coeff);
		coeff = normalizeAngle(1267871.0 * jc + 249.0);
		lambda += 0.0012 * cosDegrees(coeff);
		coeff = normalizeAngle(1856938.0 * jc + 152.0);
		lambda += 0.0016 * cosDegrees(coeff);
		coeff = normalizeAngle(401329.0 * jc + 274.0);
		lambda += 0.0018 * cosDegrees(coeff);
		coeff = normalizeAngle(341337.0 * jc + 16.0);
		lambda += 0.0021 * cosDegrees(coeff);
		coeff = normalizeAngle(71998.0 * jc + 85.0);
		lambda += 0.0021 * cosDegrees(coeff);
		coeff = normalizeAngle(990397.0 * jc + 357.0);
		lambda += 0.0021 * cosDegrees(coeff);
		coeff = normalizeAngle(818536.0 * jc + 151.0);
		lambda += 0.0022 * cosDegrees(coeff);
		coeff = normalizeAngle(922466.0 * jc + 163.0);
		lambda += 0.0023 * cosDegrees(coeff);
		coeff = normalizeAngle(99863.0 * jc + 122.0);
		lambda += 0.0024 * cosDegrees(coeff);
		coeff = normalizeAngle(1379739.0 * jc + 17.0);
		lambda += 0.0026 * cosDegrees(coeff);
		coeff = normalizeAngle(918399.0 * jc + 182.0);
		lambda += 0.0027 * cosDegrees(coeff);
		coeff = normalizeAngle(1934.0 * jc + 145.0);
		lambda += 0.0028 * cosDegrees(coeff);
		coeff = normalizeAngle(541062.0 * jc + 259.0);
		lambda += 0.0037 * cosDegrees(coeff);
		coeff = normalizeAngle(1781068.0 * jc + 21.0);
		lambda += 0.0038 * cosDegrees(coeff);
		coeff = normalizeAngle(133.0 * jc + 29.0);
		lambda += 0.004 * cosDegrees(coeff);
		coeff = normalizeAngle(1844932.0 * jc + 56.0);
		lambda += 0.004 * cosDegrees(coeff);
		coeff = normalizeAngle(1331734.0 * jc + 283.0);
		lambda += 0.004 * cosDegrees(coeff);
		coeff = normalizeAngle(481266.0 * jc + 205.0);
		lambda += 0.005 * cosDegrees(coeff);
		coeff = normalizeAngle(31932.0 * jc + 107.0);
		lambda += 0.0052 * cosDegrees(coeff);
		coeff = normalizeAngle(926533.0 * jc + 323.0);
		lambda += 0.0068 * cosDegrees(coeff);
		coeff = normalizeAngle(449334.0 * jc + 188.0);
		lambda += 0.0079 * cosDegrees(coeff);
		coeff = normalizeAngle(826671.0 * jc + 111.0);
		lambda += 0.0085 * cosDegrees(coeff);
		coeff = normalizeAngle(1431597.0 * jc + 315.0);
		lambda += 0.01 * cosDegrees(coeff);
		coeff = normalizeAngle(1303870.0 * jc + 246.0);
		lambda += 0.0107 * cosDegrees(coeff);
		coeff = normalizeAngle(489205.0 * jc + 142.0);
		lambda += 0.011 * cosDegrees(coeff);
		coeff = normalizeAngle(1443603.0 * jc + 52.0);
		lambda += 0.0125 * cosDegrees(coeff);
		coeff = normalizeAngle(75870.0 * jc + 41.0);
		lambda += 0.0154 * cosDegrees(coeff);
		coeff = normalizeAngle(513197.9 * jc + 222.5);
		lambda += 0.0304 * cosDegrees(coeff);
		coeff = normalizeAngle(445267.1 * jc + 27.9);
		lambda += 0.0347 * cosDegrees(coeff);
		coeff = normalizeAngle(441199.8 * jc + 47.4);
		lambda += 0.0409 * cosDegrees(coeff);
		coeff = normalizeAngle(854535.2 * jc + 148.2);
		lambda += 0.0458 * cosDegrees(coeff);
		coeff = normalizeAngle(1367733.1 * jc + 280.7);
		lambda += 0.0533 * cosDegrees(coeff);
		coeff = normalizeAngle(377336.3 * jc + 13.2);
		lambda += 0.0571 * cosDegrees(coeff);
		coeff = normalizeAngle(63863.5 * jc + 124.2);
		lambda += 0.0588 * cosDegrees(coeff);
		coeff = normalizeAngle(966404.0 * jc + 276.5);
		lambda += 0.1144 * cosDegrees(coeff);
		coeff = normalizeAngle(35999.05 * jc + 87.53);
		lambda += 0.1851 * cosDegrees(coeff);
		coeff = normalizeAngle(954397.74 * jc + 179.93);
		lambda += 0.2136 * cosDegrees(coeff);
		coeff = normalizeAngle(890534.22 * jc + 145.7);
		lambda += 0.6583 * cosDegrees(coeff);
		coeff = normalizeAngle(413335.35 * jc + 10.74);
		lambda += 1.274 * cosDegrees(coeff);
		coeff = normalizeAngle(477198.868 * jc + 44.963);
		lambda += 6.2888 * cosDegrees(coeff);
		
		// Adds the linear mean longitude 218.3162 + 481267.8809 degrees per century and reduces
		// the sum into one turn.
		return normalizeAngle(lambda + normalizeAngle(normalizeAngle(481267.8809 * jc) + 218.3162));
	}
	
	private double cosDegrees(double angle)
	{
		return Math.cos(Math.PI * angle / 180.0);
	};
	
	public int getWeekday(int year, int month, int day)
	{
		this.year = year;
		this.month = month;
		this.day = day;
		julianDay = toJulianDay(this.year, this.month, this.day, 0, 0, 0);
		calcLunarDate(julianDay);
		// Lunar month plus day minus 2, mod 6: month 1 day 1 gives 0, month 2 day 1 gives 1, month
		// 3 day 5 gives 0; year and leap mark have no effect.
		return (lunarDate[2] + lunarDate[3] - 2) % 6;
	}
	
	public int[] getWeekdaysInMonth(int year, int month)
	{
		// Entry i is for day i+1, e.g. February 2024 yields 29 entries; each entry reruns the full
		// astronomical search.
		int daysInMonth = getDaysInMonth(year, month);
		int[] weekdays = new int[daysInMonth];
		for (int i = 0; i < daysInMonth; i++)
		{
			weekdays[i] = getWeekday(year, month, i + 1);
		}
		return weekdays;
	}
}
