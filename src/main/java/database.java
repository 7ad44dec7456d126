import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

// A general parrent class providing public functions to manupulate with the installation files.
class database extends application {

	// Returns total number of lines contained in the file.
	public int get_total_lines (String filename) throws IOException {
		// Counter.
		int count = 0;

		try {
			// A missing file is created empty and counted as zero lines.
			BufferedReader in = new BufferedReader (new FileReader (filename));

			while ((in.readLine()) != null) {
				count++;
			}

			in.close();
		}
		catch (FileNotFoundException exception) {

			// Prints an error.
			System.err.println ("The required file " + filename + " was not found, new file created.");

			// Creates a new file with the name as needed.
			add_line (filename, null, false);
		}

		// Returns total number of lines.
		return count;
	}


	// Retrieves line number "line_number" from the file "filename". Returns string containong 
	// the required line or null if error occured.
	public String get_line (String filename, int line_number) throws IOException {

		// Each call reopens the file and skips line_number lines, so reading all n lines costs
		// about n²/2 reads. Returns null past the last line as well as for a missing file.
		String line = new String();

		try {
			BufferedReader in = new BufferedReader (new FileReader (filename));

			// Skip required lines.
			for (int i=0; i<line_number; i++) {
				in.readLine();
			}

			line = in.readLine();

			in.close();
		}
		catch (FileNotFoundException exception) {

			// Prints an error.
			System.err.println ("The required file " + filename + " was not found, new file created.");

			// Creates a new file with the name as needed and does not append there.
			add_line (filename, null, false);

			// Returns null.
			return null;
		}

		return line;
	}


	// Adds a new line "line" to a file "file_name".
	public void add_line (String file_name, String line, boolean append) throws IOException {
		try {
			BufferedWriter out = new BufferedWriter (new FileWriter (file_name, append));

			// When appending, starts a new line after the existing content.
			if (append) {
				// The line break goes before the new record, so a file written only through this
				// method never ends with one. That keeps get_total_lines equal to the number of
				// records. Appending a null line adds an empty line.
				out.flush();
				out.newLine();
			}

			// If line is not null adds a record to the database. 
			if (line != null) {
				out.write (line);
			}

			out.close();
		}
		catch (IOException exception) {
			// Write errors are printed and passed on to the caller.
			System.err.println ("Error writing the file: " + file_name + ".");
			throw exception;
		}
	}


	// Adds quotes to the string passed as the parameter.
	public String add_quotes (String s) {

		// Replaces all quotes with double quotes.
		s = s.replaceAll ("\"", "\"\"");

		// Surrounding quotes are added by the caller. For example, say "hi" becomes say ""hi"".
		return s;
	}


	// Removes extra quotes from the string passed as the parameter.
	public String remove_quotes (String s) {

		// Replaces all double quotes with single quotes.
		s = s.replaceAll ("\"\"", "\"");

		// Inverse of add_quotes: a""b becomes a"b.
		return s;
	}

	// Copies a file specified by filename to the root directory.
	public void copyFile (String filename) throws Exception {

		File in = new File (filename);

		// Prevents the replacement of itself!!! The paths are compared in canonical form, so the
		// same file named by an absolute and by a relative path is not copied.
		if (in.getCanonicalPath().compareTo (new File (conf.RootDirectory + in.getName()).getCanonicalPath()) != 0) {

			// Any file with the same name already in the root directory is overwritten.
			File out = new File (conf.RootDirectory + in.getName());

			// Both streams are closed even when the copy fails.
			try (FileInputStream fis = new FileInputStream (in);
				FileOutputStream fos = new FileOutputStream(out)) {

				// Copies in 1 KiB chunks. Only the i bytes actually read are written, since the last
				// chunk is usually short.
				byte[] buf = new byte[1024];
				int i = 0;

				while ((i = fis.read(buf)) != -1) {
					fos.write(buf, 0, i);
				}
			}
		}
	}
}
