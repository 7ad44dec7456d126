import java.io.IOException;

// Imports configurations form the configuration settings file, sets up corresponding flags and variables.
class configuration extends database {

	// Name of the configuration settings file, relative to the working directory.
	final String ConfigFileName = "questionnaire.conf";

	// Default separator which is used in CSV files
	char csvSeparator = ',';

	// An absolute path to Root directory of the application.
	String RootDirectory;

	// A name of the questions order index save.
	String IndexFileName;

	// A name of the questions file.
	String QuestionsFileName;

	// A name of the responses file.
	String ResponsesFileName;

	// Reads and parses the configuration file.
	public configuration () throws IOException {

		// Reads the configuration lines from the configuration file.
		for (int i=0; i<get_total_lines (ConfigFileName); i++) {
			// Retrieves the specified line.
			String l = get_line (ConfigFileName, i);
			
			// Cuts comments in the line, if there are any comments.
			if ((l.indexOf("#")) != -1) {
				// Sends the configuration line afrter the comments have been removed.
				parseConfigLine (l.substring (0, l.indexOf("#")));    
			}
			else {
				// Sends the configuration line to the parser.
				parseConfigLine (l);
			}
		}

		// Runs after every line is parsed, so defaults fill only the options the file left unset.
		checkConfiguration();

	}

	// Checks that configuration option is supported.
	public void parseConfigLine (String s) {

		// Checks that it is a valid line (string contains the "="  sign).
		if ((s.indexOf("=")) != -1 ) {		

			// The key is the text before the first '=' and the value is the text between it and
			// the last ';', both with spaces and tabs stripped. For example, "QuestionsFileName =
			// my qs.dat ;" gives "myqs.dat". Keys are case-sensitive. A line with '=' but no ';'
			// after it makes substring throw.
			if (removeSpaces (s.substring (0, s.indexOf("="))).compareTo ("RootDirectory") == 0) {
				// Paths are built by plain concatenation, so a non-empty RootDirectory needs its
				// trailing separator.
				RootDirectory = removeSpaces (s.substring (s.indexOf("=")+1, s.lastIndexOf(";")));
			}

			else if (removeSpaces (s.substring (0, s.indexOf("="))).compareTo ("IndexFileName") == 0) {
				IndexFileName = removeSpaces (s.substring (s.indexOf("=")+1, s.lastIndexOf(";")));
			}

			else if (removeSpaces (s.substring (0, s.indexOf("="))).compareTo ("QuestionsFileName") == 0) {
				QuestionsFileName = removeSpaces (s.substring (s.indexOf("=")+1, s.lastIndexOf(";")));
			}

			else if (removeSpaces (s.substring (0, s.indexOf("="))).compareTo ("ResponsesFileName") == 0) {
				ResponsesFileName = removeSpaces (s.substring (s.indexOf("=")+1, s.lastIndexOf(";")));
			}


			// Any other option sets the CSV separator to the second character of its value.
			else {
				// The value is expected to be wrapped in quotes: "sep = ';';" gives "';'", whose
				// character 1 is ';'. Values shorter than two characters throw. '#' cannot be
				// used, since it is cut off as a comment first.
				csvSeparator = (removeSpaces (s.substring (s.indexOf("=")+1, s.lastIndexOf(";")))).charAt(1);
			} 

		}
	} 

	// Removes all the whitespace ' ' and tabulation '\t' characters from the string passed as the parameter. 
	private String removeSpaces (String s) {
		
		String s1 = new String();
		
		// Only ' ' and '\t' are dropped; other whitespace is kept.
		for (int i=0; i<s.length(); i++) {
			if ((s.substring (i, i+1)).compareTo (" ") != 0 &&
				(s.substring (i, i+1)).compareTo ("\t") != 0 ) {
				s1 += s.substring (i, i+1);			
			}
		}
		
		return s1;
	}

	// Performs some basic configuration check. Sets default values to those variables which have
	// not been set in the configuration file. Prints an error to standard error to warn about 
	// misconfiguration.
	private void checkConfiguration () {

		// If file of questions is not set in the configuration file sets the default one.
		if (QuestionsFileName == null) {
			QuestionsFileName = "questions.dat";
			System.err.println ("Misconfiguration: default questions file loaded.");
		}
		
		// Same for the index file.
		if (IndexFileName == null) {
			IndexFileName = "questionsIndex.dat";
			System.err.println ("Misconfiguration: default questions index file loaded.");
		}

		// Same for the responses file.
		if (ResponsesFileName == null) {
			ResponsesFileName = "responses.dat";
			System.err.println ("Misconfiguration: default responses file loaded.");
		}
	
		// And for the Root directory.
		if (RootDirectory == null) {
			// An empty root makes every data file resolve against the working directory.
			RootDirectory = "";
			System.err.println ("Misconfiguration: default root directory loaded.");
		}
	}
}
