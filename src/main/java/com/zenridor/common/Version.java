package com.zenridor.common;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * Comparisons take a version string such as "V1.0.2", not another Version; the raw Comparable lets
 * compareTo receive that String directly.
 */
public class Version implements Comparable {
	/**
	 * Enumeration to decide the type of application. <br>
	 * The application can be Demo-, Test- or full version.
	 * 
	 */
	public enum VersionType {
		Demo("Demo"), Test("Test"), Full("Full");

		private String typeName;

		private VersionType(String description) {
			typeName = description;
		}
		
		public String getTypeName() {
			return typeName;
		}


		public void setTypeName(String typeName) {
			this.typeName = typeName;
		}

		/**
		 * Matching ignores case and uses the current type names, so setTypeName changes what is
		 * accepted; any other input, including null, yields Full.
		 */
		public static VersionType parseVersionType(String type) {
			VersionType versionType = VersionType.Full;
			if (VersionType.Demo.getTypeName().equalsIgnoreCase(type)) {
				versionType = VersionType.Demo;
			} else if (VersionType.Test.getTypeName().equalsIgnoreCase(type)) {
				versionType = VersionType.Test;
			}
			return versionType;
		}
	

		
	}

    // the version numbers of the current application
       private static final int MAJOR_VERSION = 1;
       private static final int MINOR_VERSION = 0;
       private static final int BUILD_VERSION = 0;
       /**
        * Appears only in getDebugVersion; it never takes part in comparisons, equals or toString.
        */
       private static final int INTEGRATION_VERSION = 174;
       private static final String BUILD_TIME = "2022-07-14 17-31";
  
	
	private int majorVersion;
	private int minorVersion;
	private int buildVersion;
	private String buildTime;
	private VersionType versionType = VersionType.Full;// the version type is
														// full by default

	private static final String VERSION_ADDON = "";
	private String applicationFileName;
	private static Version currentVersion;
	/** The additional version name. */
	private String versionAddon = "";
	/** The application version is equals to the project version. */
	public static final int APP_VERSION_EQUALS_PROJECT_VERISON = 0;

	/** The application version is newer than the project version. */
	public static final int APP_VERSION_NEWER_THAN_PROJECT_VERISON = 1;

	/** The application version is older than the project version. */
	public static final int APP_VERSION_OLDER_THAN_PROJECT_VERISON = -1;

	/**
	 * The application version is not valid, i.e. it does not start with 'R'
	 * etc.
	 */
	public static final int WRONG_PROJECT_VERSION = -2;

	/**
	 * The private contstructor. <br>
	 * Initialise the majorVersion, minor version and build version with the
	 * values from the project.
	 */
	private Version() {
		// Every instance starts from the constants above, e.g. 1.0.0, until setVersion overwrites
		// the numbers.
		super();
		majorVersion = MAJOR_VERSION;
		minorVersion = MINOR_VERSION;
		buildVersion = BUILD_VERSION;
		buildTime = BUILD_TIME;
		versionAddon = VERSION_ADDON;
	}

	/**
	 * Compare the current version against the given version. <br>
	 * The compared version string shall have the same format as the version
	 * string in the toString() function, e.g. "V1.0.2".<br>
	 * The comparison takes all three version information into consideration.
	 * 
	 * @param comparedObject
	 *            The version string, which is used to compare with.
	 * @return 0 if the versions are identical. A positive value is returned if
	 *         the current version is newer than the compared one. A negative
	 *         value if the current version is older than the compared one.
	 */
	public int compareTo(Object comparedObject) {
		// Null or empty input counts as an older project version, so the result is 1.
		if (null == comparedObject || comparedObject.equals("")) {
			return APP_VERSION_NEWER_THAN_PROJECT_VERISON;
		}

		// A non-String argument throws ClassCastException here.
		String comparedVersion = (String) comparedObject;
		// Accepts r, p or v in either case, e.g. "p2.1.0" becomes "2.1.0"; parseVersion accepts
		// only r and v.
		if ((comparedVersion.toLowerCase().startsWith("r"))
				|| (comparedVersion.toLowerCase().startsWith("p"))
				|| (comparedVersion.toLowerCase().startsWith("v"))) {
			comparedVersion = comparedVersion.substring(1);
		} else {
			// Any other first letter gives -2, so callers must tell it apart from the -1/0/1
			// results.
			return Version.WRONG_PROJECT_VERSION;
		}

		String[] versionArr = comparedVersion.split("\\.");
		if (majorVersion < Integer.parseInt(versionArr[0])) {
			return APP_VERSION_OLDER_THAN_PROJECT_VERISON;
		} else if (majorVersion > Integer.parseInt(versionArr[0])) {
			return APP_VERSION_NEWER_THAN_PROJECT_VERISON;
		}

		if (minorVersion < Integer.parseInt(versionArr[1])) {
			return APP_VERSION_OLDER_THAN_PROJECT_VERISON;
		} else if (minorVersion > Integer.parseInt(versionArr[1])) {
			return APP_VERSION_NEWER_THAN_PROJECT_VERISON;
		}

		if (buildVersion < Integer.parseInt(versionArr[2])) {
			return APP_VERSION_OLDER_THAN_PROJECT_VERISON;
		} else if (buildVersion > Integer.parseInt(versionArr[2])) {
			return APP_VERSION_NEWER_THAN_PROJECT_VERISON;
		}

		return APP_VERSION_EQUALS_PROJECT_VERISON;
	}

	/**
	 * Two versions are equal if their major, minor and build numbers match.
	 */
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof Version)) {
			return false;
		}
		Version version = (Version) obj;
		// Goes through the "V" form of toString, so only major, minor and build count; type, addon
		// and build time are ignored.
		if (compareTo(version.toString()) == APP_VERSION_EQUALS_PROJECT_VERISON) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Loads the application properties (the program's settings file in etc)
	 * once and caches the application file name taken from them.
	 * 
	 * @return the name of the application.
	 */
	public String getApplicationFileName() {

		if (this.applicationFileName == null) {
			Properties properties = null;
			FileInputStream appStream = null;
			try {
				properties = new Properties();
				appStream = new FileInputStream(LWEProperties.getPropertyFileName());
				properties.load(appStream);
				appStream.close();
			} catch (IOException e) {
				// nothing we can do about, just do nothing: use null
			}
			// app.fileName takes precedence, then app.name.long, then "". The result is therefore
			// never null, and the name is only looked up once.
			String name = properties.getProperty("app.fileName");
			if (name == null) {
				name = properties.getProperty("app.name.long", "");
			}
			this.applicationFileName = name;
		}
		return this.applicationFileName;
	}

	/**
	 * Return the build version.
	 * 
	 * @return The build version, e.g. X in RY.Z.X.
	 */
	public int getBuildVersion() {
		return this.buildVersion;
	}

	/**
	 * Return the major version.
	 * 
	 * @return The version, e.g. X in RX.Y.Z.
	 */
	public int getMajorVersion() {
		return this.majorVersion;
	}

	/**
	 * Return the minor version.
	 * 
	 * @return The version, e.g. Y in RX.Y.Z.
	 */
	public int getMinorVersion() {
		return this.minorVersion;
	}

	/**
	 * @return the versionTypeAddon, This version type addon is added to the
	 *         version to differentiate a possible demo version.
	 */
	public final String getVersionAddon() {
		return this.versionAddon;
	}


	/**
	 * @return <code>true</code>, if this is a demo version.
	 */
	public final boolean isDemoVersion() {
		return (VersionType.Demo == this.versionType);
	}

	/**
	 * @return <code>true</code>, if this is a full version. Mind the
	 *         following: {@link #isDemoVersion()},{@link #isTestVersion()}, and
	 *         {@link #isFullVersion()}: Only one of these functions can return
	 *         <code>true</code>. Using this fact, you can make if-elseif
	 *         structures and still use the comfortable
	 *         Version.getCurrentVersion().is...Version() methods.
	 */
	public final boolean isFullVersion() {
		return (VersionType.Full == this.versionType);
	}

	public final boolean isOEMVersion() {
		// True whenever the "company" property differs, ignoring case, from the fixed name here.
		return (!LWEProperties.getInstance().getProperty("company").equalsIgnoreCase("Acmecorp"));
	}
	/**
	 * @return <code>true</code>, if this is a test version. Mind the
	 *         following: {@link #isDemoVersion()},{@link #isTestVersion()}, and
	 *         {@link #isFullVersion()}: Only one of these functions can return
	 *         <code>true</code>. Using this fact, you can make if-elseif
	 *         structures and still use the comfortable
	 *         Version.getCurrentVersion().is...Version() methods.
	 */
	public final boolean isTestVersion() {
		return (VersionType.Test == this.versionType);
	}

	/**
	 * Check if the given version is valid, i.e. all numbers are positive.
	 * 
	 * @return True if the version is valid.
	 */
	public boolean isValidVersion() {
		// Zero counts as valid; the -1 values set by a failed parseVersion make this false.
		return ((this.majorVersion >= 0) && (this.minorVersion >= 0)
				&& (this.buildVersion >= 0));
	}

	/**
	 * Set the version information via the version string. <br>
	 * <strong>The version matches the following regular expression:<br>
	 * [v,V,r,R]DIGIT+\.DIGIT+\.DIGIT+\s*.
	 * <li>The first number is the major version. An increase in major version
	 * values denotes significant, non-trivial change, e.g. new feature, mature
	 * stage of development, etc.
	 * <li>The second number is the minor version. An increase in minor value
	 * denotes trivial change.
	 * <li>The third number is the build number. This signifies trivial change
	 * of only notable to the development team.
	 * </strong></br> A version string with fewer than three numeric parts
	 * will lead to version number -1 in all parts.
	 * 
	 * @param versionString
	 *            The version string, follow the described syntax.
	 */
	protected void parseVersion(String versionString) {
		// Unlike compareTo, a leading p is rejected here; any start other than r or v throws
		// IllegalArgumentException.
		if ((versionString.toLowerCase().startsWith("r"))
				|| (versionString.toLowerCase().startsWith("v"))) {
			versionString = versionString.substring(1);
		} else {
			throw new IllegalArgumentException(LWEI18N.getInstance()
					.getProperty(
							LWEI18N.getInstance()
									.getProperty(
											"i18n.project.version.wrong.start",
											"Project version shall start with R or V")));
		}
		// "R2.3.15" gives 2, 3 and 15. The tokenizer skips empty tokens, so "V1..2.3" reads 1, 2,
		// 3; extra tokens are ignored.
		java.util.StringTokenizer st = new StringTokenizer(versionString, ".");
		try {
			String s = st.nextToken();
			this.majorVersion = Integer.parseInt(s);
			s = st.nextToken();
			this.minorVersion = Integer.parseInt(s);
			s = st.nextToken();
			this.buildVersion = Integer.parseInt(s);
		} catch (Exception nfe) {
			nfe.printStackTrace();
			this.majorVersion = -1;
			this.minorVersion = -1;
			this.buildVersion = -1;
		}
	}

	/**
	 * Set the version via a version string.
	 * 
	 * @param versionString
	 *            The version string.
	 */
	public void setVersion(String versionString) {
		parseVersion(versionString);
	}

	/**
	 * Returns a string of the format V1.0.0
	 * 
	 * @return A string representation for the current version.
	 */

	@Override
	public String toString() {
		StringBuilder versionString = new StringBuilder();
		// equals feeds this form back into compareTo, so the "V" prefix and the three
		// dot-separated parts must stay compatible with it.
		versionString.append('V');
		versionString.append(this.majorVersion);
		versionString.append('.');
		versionString.append(this.minorVersion);
		versionString.append('.');
		versionString.append(this.buildVersion);
		return versionString.toString();
	}

	/**
	 * @return the full version string, only use this to show the technical
	 *         major.minor.build.(integration) number. Returns a string
	 *         of the format R1.0.0.174
	 */

	public String getDebugVersion() {
		StringBuilder versionString = new StringBuilder();
		versionString.append('R');
		versionString.append(this.majorVersion);
		versionString.append('.');
		versionString.append(this.minorVersion);
		versionString.append('.');
		versionString.append(this.buildVersion);
		versionString.append('.');
		versionString.append(INTEGRATION_VERSION);
		return versionString.toString();
	}

	/**
	 * To get the result not only with one usage in the program.
	 * 
	 * @return a Version instance.
	 */
	public static Version getCurrentVersion() {
		// Created lazily on first call; all callers share this one instance, so setVersion on it
		// is seen everywhere.
		if (currentVersion == null) {
			currentVersion = new Version();
		}
		return currentVersion;
	}

	/**
	 * @return the buildTime, eg 2022-07-14 17-31
	 */
	public String getBuildTime() {
		return this.buildTime;
	}
}
