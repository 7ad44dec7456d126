import java.io.IOException;

class responses extends database{

   public final String answer_filename = conf.RootDirectory + conf.ResponsesFileName;

   public void saveAnswers(String answers[]) throws IOException {
      String line = new String(); //Holds one respondent's completed questionnaire

      for (int i=0; i< answers.length; i++) {
         // Every field, the last one included, is quoted and followed by a comma. makeCSVlines
         // relies on this layout. Quotes are doubled and line breaks become spaces, so a field
         // stays whole and the record stays on one line.
         line += "\"" + add_quotes(answers[i]).replaceAll("\r\n|\r|\n", " ") + "\",";
      }

      // The flag is false only while the file has no lines yet.
      add_line(answer_filename, line, get_total_lines(answer_filename)!=0);
   }

   public boolean areResponsesClear(){
      boolean result = true;
      try{
         // Stays true if counting the lines throws.
         result = get_total_lines(answer_filename)==0;
      }
      catch(Exception exp){System.err.println(exp.toString());}

      return result;
   }

   public void exportAnswers(String FileLocation, int SortType) throws IOException {
      String csvlines[]  = new String[get_total_lines(answer_filename)];

      for (int i=0; i<get_total_lines(answer_filename); i++)
         csvlines[i] = get_line(answer_filename, i);

      String csvSortArray[][] = makeCSVlines(csvlines, SortType);

      if (SortType!=2) csvSortArray = qsort(csvSortArray, 0, 0, csvSortArray.length-1);

      for (int i=0; i<csvSortArray.length; i++){
         // Only the first write passes false. Lines keep the sorted order, and each still ends
         // with a separator.
         add_line(FileLocation + "/responses.csv", csvSortArray[i][1], i!=0);
      }
   }

   //This function takes a String array variable as an argument.
   //It parses each element in the array and it yields
   //a String matrix where the second column holds the exact same lines
   //in the CSV format, and the first column contains the strings
   //used to sort the element.
   //The SortType integer argument must indicate
   //0: sort by first name
   //1: sort by last name
   //2: no sort key
   private String[][] makeCSVlines(String arraylines[], int SortType){
      String arraySortArray[][] = new String[arraylines.length][2];

      //Parse each line
      for (int i=0; i<arraylines.length; i++){
         // Parses a line written by saveAnswers. For example "Ann","Lee","B", gives FirstName Ann
         // and LastName Lee. The +3 skips the closing quote, the comma and the next opening quote.
         String FirstName = arraylines[i].substring(1, closingQuote(arraylines[i], 0));
         String LastName  = arraylines[i].substring(closingQuote(arraylines[i], 0)+3,
                            closingQuote(arraylines[i], closingQuote(arraylines[i], 0)+2));

         // Drops both name fields and rejoins them as one field, so the example becomes "Ann
         // Lee","B",. An empty last name leaves just the first name.
         arraylines[i] = arraylines[i].substring(closingQuote(arraylines[i], closingQuote(arraylines[i], 0)+2)+2);
         if (LastName.compareTo("") != 0)
            arraylines[i] = "\"" + FirstName + " " + LastName + "\"," + arraylines[i];
         else
            arraylines[i] = "\"" + FirstName + "\"," + arraylines[i];

         if (SortType == 0) {arraySortArray[i][0] = FirstName.toLowerCase();}
         if (SortType == 1) {arraySortArray[i][0] = LastName.toLowerCase();}

         // Column 0 stays null for SortType 2, which is why exportAnswers sorts only for the other
         // types. Lowercased keys make the order ignore case. Only the comma after each whole
         // field becomes the separator, not one after a doubled quote inside a field.
         arraySortArray[i][1] = arraylines[i].replaceAll("(\"(?:[^\"]|\"\")*\"),", "$1" + conf.csvSeparator);
      }

      return arraySortArray;
   }


   // Returns the index of the quote that closes the field opened by the quote at start, skipping
   // doubled quotes inside the field, as parse_line does for questions.
   private int closingQuote(String line, int start){
      int end = line.indexOf("\"", start+1);
      while (line.charAt(end+1) == '"') end = line.indexOf("\"", end+2);
      return end;
   }


   //Recursive sort function
   private String[][] qsort(String fields[][], int seek, int li, int ri){
       String pv;       /* pv = pivot/center element */
       String th[];     /* th: holds the row which is exchanged */
       int l, r;        /* l = starts from left   r = starts from right */
       int c;           /* c: index of the central point between li and ri */

       l  = li;         /* left limit of the array to be sorted */
       r  = ri;         /* right limit of the array to be sorted */
       c = (li+ri)/2;  /* set pivot element half of the way between left and right limits */
       pv = fields[c][seek];   /* value of the pivot element */

       // Partitions around the middle row's key in column seek. Whole rows are swapped so each key
       // stays with its line. Sorts in place and returns the same array.
       do{
         while(fields[l][seek].compareTo(pv) < 0) //the value of the first element is smaller
                 l++;                           //in alphabetical order
         while(fields[r][seek].compareTo(pv) > 0)
                 r--;
         if(l<=r){
                 th = fields[r];
                 fields[r] = fields[l];
                 fields[l] = th;
                 l++;
                 r--;
         }
       }while(l<=r);
       if(li < r){
                 qsort(fields, seek, li, r);
       }
       if(l < ri){
                 qsort(fields, seek, l, ri);
       }
       return fields;
   }

}
