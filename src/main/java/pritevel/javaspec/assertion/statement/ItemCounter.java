/*
 * Counts the items a choice grid yields: the product of each row's ChoiceLabels length plus the
 * number of listed test cases, or -1 when no count can be made.
 */
package pritevel.javaspec.assertion.statement;

import pritevel.javaspec.assertgen.ChoiceLabels;

public class  ItemCounter
{
    //----------------------------------------------------------------------------------------
    public  ItemCounter(ChoiceGrid grid, TestCaseList caseList )
    {
        int length = grid.length();
            // Starting at 1 makes an empty grid count as 1 before the cases are added.
            int v = 1;

        for (int i=0; i<length; i++)
        {
            SingleArgumentData choiceRow = grid.elementAt(i);

            try
            {
                // If building labels for any row throws, the constructor returns early and value
                // stays -1.
                ChoiceLabels labels = new ChoiceLabels(choiceRow);
                int          len    = labels.length();

                v *= len;
            }
            catch (Exception e) {return;}
        }

        // A row with no labels makes the product 0, which is reported as -1 rather than as the
        // case count alone; rows of 2 and 3 labels with 4 cases give 2*3+4 = 10.
        if (v == 0) {return;}

        if (caseList != null) {v += caseList.size();}

        value = v;
    }

    //----------------------------------------------------------------------------------------
    public int getCount() {return value;}

    //========================================================================================
    protected int value = -1;
}

//############################################################################################
