import java.io.File;
import java.io.IOException;
import java.util.StringTokenizer;

// Class used to get paramaters of questions and question sets.
class questions extends database {

	// Sets path (relative to the application directory).
	final String filename = conf.RootDirectory + conf.QuestionsFileName;

	// File which will contain the order of the questions to be printed on the screen.
	final String index_filename = conf.RootDirectory + conf.IndexFileName;
	
	/**
	 * Scratch fields: parse_line fills them and get_all_questions copies them out right away, so
	 * they hold the last parsed question.
	 */
	int id;
	String[] choices = new String [5];    
	String question;
	String multimedia;
	
	// Gets the parameters of the question from the string passed as the first parameter.
	private void parse_line (String s) {

		// Index 1 skips the opening quote. A field ends at a quote not followed by another quote;
		// a doubled quote is an escape, and the search jumps past it. end + 3 skips the closing
		// quote, the comma and the next opening quote. For example, "3","", gives "3" from 1..2,
		// then start 5 and an empty field at 5..5, then start 8.
		int start = 1;

		// Exactly eight fields are read, in file order: id, image, question, then five choices.
		for (int i=0; i<8; i++) {
			
			int end = s.indexOf ("\"", start);

			// Checks whether the quote is closed by double quote or by a single quote.
			while ((s.charAt (end+1)) == '"') {
	         end = s.indexOf ("\"", end+2);
			}
			
			// Substracts the string between two quotes.
			String tmp = (s.substring (start, end));

			// Removes double quotes which have been added to escape quotes in input fields.
			tmp = remove_quotes (tmp);

			// Increment position.
			start = end + 3;

			// Performs actions regarding to the currnt iteration.
			switch (i) {
				case 0:
					// Extracts question id.
					id = Integer.parseInt (tmp);
               break;
				case 1:
					// Extracts image link.
					multimedia = tmp;
					break;
				case 2:
					// Extracts question itself.
					question = tmp; 
					break;
				case 3: 
					// Extracts possible choice #1.
					choices[0] = tmp;
					break;
				case 4:
					// Extracts possible choice #2.
					choices[1] = tmp;
					break;
				case 5:
					// Extracts possible choice #3.
					choices[2] = tmp;
					break;
				case 6:
					// Extracks possible choice #4.
					choices[3] = tmp;
					break;
				case 7:
					// Extracts possible choice #5.
					choices[4] = tmp;
					break;
			}
		}
	}

   // Counts the quoted CSV fields of a line by counting the "," separators.
   private int count_csv_fields (String s) {
      // Counts "," separators plus one: eight fields give seven separators and a count of 8. The
      // trailing comma after the last field is not matched.
      int count=1;

      while (s.indexOf("\",\"") != -1) {
         s = s.substring (s.indexOf("\",\"")+3, s.length());
         count++;
      }

      return count;
   }

	// Returns an array with question parameters (Question, choice #1, ... , choice #5, image link [,question id]). 
	// The only parameter include_id specifies whether id has to be included into the result.
	public String[][] get_all_questions (boolean include_id) throws IOException {
		String[][] result;
      // The index lists line numbers of the questions file in display order.
      int[] order = get_line_order (index_filename);

		// Depending on whether id has to be included in the result allocates a corresponding amount of memory.
		if (!include_id) {
			result = new String [order.length][7];
		}
		else {
			result = new String [order.length][8];
		}

		// Defines the number of lines in the questions file to prevent array index out of bounds exception.
		int count_lines = get_total_lines (filename);

		// Gets all the questions listed in the index from the database.
		for (int i=0; i<order.length; i++) {

			// Removes ids which point beyond the end of the questions file.
			if (order[i] >= count_lines) {
				// Marks the bad entry, rewrites the index without it and restarts the whole read.
				// Each restart removes one entry, so recursion depth is bounded by the number of
				// bad entries.
				System.err.println ("Invalid question id: " + order[i] + " removing from index file.");
				order[i] = -1;
				updateQuestionIndex (order);
				return get_all_questions (include_id);
			}

         // Checks the format of CSV, in case of error removes the question from the index.
         if (count_csv_fields (get_line (filename, order[i])) != 8) {
            // The same repair applies to lines that do not have eight fields.
            System.err.println ("Invalid question CSV format " + order[i] + ". Removing from the index file.");
            order[i] = -1;
            updateQuestionIndex (order);
            return get_all_questions (include_id);
         }

			// Parses the line of info.
			parse_line (get_line (filename, order[i]));
			
			// Fills the corresponding row in the result array. It is assumed that parse_line 
			// has already filled all the data.
			result[i][0] = question;
			// Output order differs from file order: question, choices 1 to 5, image, then id.
			result[i][1] = choices[0];
			result[i][2] = choices[1];
			result[i][3] = choices[2];
			result[i][4] = choices[3];
			result[i][5] = choices[4];
			result[i][6] = multimedia;

			// In case if the question ID is requested copies it.
			if (include_id) {
				// The id comes from the line's first field, and update_question uses it as the
				// line number to replace.
				result[i][7] = Integer.toString(id);
			}
		}

		// Returns the array with the data.
		return result;
	}

	
	// Makes a line from the data passed as parameters replacing quotes and adding new characters when required.
	private String make_line (int id, String image, String question, String[] choices) throws IOException {
		// A new id is the current line count, which is the index the appended line will take: a
		// file of 4 lines gives id 4. This holds only because add_line leaves no trailing line
		// break.
		String line = new String();
		
		// Depending on the value of id checks whether the new line has to be added or the existing one updated.
		if (id == -1) {
			// Computes a new id.
			line = "\"" + (get_total_lines (filename)) + "\",";
		}
		else {
			// Uses the id passed as the parameter.
			line = "\"" + id + "\",";
		}

		// Adds image
		line = line + "\"" + image + "\",";

		// Adds the question replacing quotes if required.
		line = line + "\"" + add_quotes (question) + "\",";

		// Add all the possible choices from the array passed as the parameter. Replacing quotes if required.
		line = line + "\"" + add_quotes (choices[0]) + "\",";
		line = line + "\"" + add_quotes (choices[1]) + "\",";
		line = line + "\"" + add_quotes (choices[2]) + "\",";
		line = line + "\"" + add_quotes (choices[3]) + "\",";
		// The trailing comma after the fifth choice keeps s.charAt(end + 1) in range when
		// parse_line reaches the last field.
		line = line + "\"" + add_quotes (choices[4]) + "\",";

		return line;
	}

	
	// Appends parameters passed to this method to the questionnaire file. 
	// Multimedia may be empty. A failure is printed and passed on to the caller.
	public void add_question (String image, String question, String[] choices) throws Exception {
	   
		try {
			// Prepares a line and adds the data to the database.
			File img = new File (image);
			// Only the bare file name is stored. For example, pics/a.png is copied into the root
			// directory and recorded as a.png.
			String fn = img.getName();

			// If the file is already located inside of the root directory it is not copied.
			if ((image.compareTo ("") != 0) && (image.compareTo (conf.RootDirectory + fn) != 0) ) {
				copyFile (image);		
			}

			String line = make_line (-1, fn, question, choices);
			// The index file holds a single line of space-separated line numbers.
			String index_line = get_line (index_filename, 0);


			// An empty index is either a new file or one whose questions were all removed, so the
			// question is appended unless the questions file has no lines yet.
			if (index_line == null) {
				index_line = "" + get_total_lines (filename);
				add_line (filename, line, (get_total_lines (filename) != 0));
			}
			else {
				// The new entry is counted before the question line is appended, so it matches the
				// line the question is about to occupy.
				index_line = index_line + " " + get_total_lines (filename);
				add_line (filename, line, true);
			}

			// The whole index line is rewritten, not appended.
			add_line (index_filename, index_line, false);
		}

		catch (Exception e) {
			System.err.println (e.toString());
			throw e;
		}
	}

	
	// Updates the line specified with the first parameter to the new set of data provided.
	// Multimedia may be empty.
	public void update_question (int id, String image, String question, String[] choices) throws Exception {
		
		// An empty image gives an empty name, which clears the stored image.
		File in = new File (image);
		
		String fn = in.getName();

		// Makes the updates line.
		String l = make_line (id, fn, question, choices);

		// Temporary buffer to store the data.
		String[] contents = new String [get_total_lines (filename)];

		// If the file is already located inside root directory it is not copied.
		if ((image.compareTo ("") != 0) && (image.compareTo (conf.RootDirectory + fn) != 0) && (fn.compareTo (image) != 0)) {	

			// A bare file name with no directory is taken to be in the root directory already and
			// is not copied. A failed copy stops the update before the file is rewritten.
			try {
				copyFile (image);
			}
         catch (Exception e2) {
            System.err.println (e2.toString());
            throw e2;
         }
		}


		// Copies all the lines into the buffer adding updated line into the right position.
		for (int i=0; i<get_total_lines (filename); i++) {
			// Only the line whose index equals id is replaced; an id at or past the end leaves
			// every line unchanged.
			if (i == id) {
				contents[i] = l;
			}
			else {
				contents[i] = get_line (filename, i);
			}
		}

		// Writes all collected lines back to the file.
		for (int i=0; i<contents.length; i++) {
			// The first write truncates the file and the rest append, so the file is rebuilt in
			// order with one open per line.
			add_line (filename, contents[i], i != 0);
		}
	}


	// Returns an array (dinamically sized depending on number) of 
	// all order numbers of questions contained in the file pointed by the filename
	public int[] get_line_order (String filename) throws IOException {

		StringTokenizer t;
		String line = get_line (filename, 0);

		// Checks that string line is not null. If string line is null a quiry tokenizer is generated
		// to generate returning array of size 0.
		if (line == null) {
			t = new StringTokenizer (" ");
		}
		else {
			t = new StringTokenizer (line);
		}


		// For example, an index line "4 0 2" yields [4, 0, 2]; a non-numeric token throws
		// NumberFormatException.
		int[] order = new int [t.countTokens()];
		int i = 0;

		// Writes the ordered list of id values of the questions to the array.
		while (t.hasMoreElements()) {
			order[i] = Integer.parseInt (t.nextToken());
			i++;
		}
		
		return order;    	
	}

	
	// A public function which updates index file (recalculates order of the questions);
	public void updateQuestionIndex (int[] index) {
		String s = new String();

		// Makes a new line from the new index.
		for (int i=0; i<index.length; i++) {

			// Removes all ids marked as invalid.
			if (index[i] != -1) {
				// Entries of -1 are dropped, so [3, -1, 5] becomes "3 5 ". The tokenizer ignores
				// the trailing space when the index is read back.
				s = s + Integer.toString (index[i]) + " ";
			}
		}

		// Saves to the index file.
		try {
			add_line (index_filename, s, false);			
		}
		catch (Exception e) {
			System.err.println (e.toString());
		}
	}
}
