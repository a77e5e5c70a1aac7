/*
 * Lets the user choose the text stored under the suffix_bt key in the private "prefs" preferences.
 * The user either taps one of a fixed list of strings shown as radio buttons or types their own
 * text in a dialog. Either choice saves the text, starts FunnyRingtoneActivity, finishes this
 * activity and finishes the instance returned by FunnyRingtoneActivity.getInstance(). The list
 * adapter and the dialog both read texts() and prefKey(), so changing those two methods changes
 * what is offered and where it is stored. Every row reads the shared selectedPosition to decide
 * whether its radio button is checked.
 */
package com.vallatra.nameringtonesmaker.activitys;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.github.clans.fab.FloatingActionButton;
import com.vallatra.nameringtonesmaker.R;

public class FunAcivity extends AppCompatActivity
{
    /**
     * Opens the custom-text dialog; it is bound in onCreate.
     */
    FloatingActionButton btn_add;
    /**
     * Fixed options shown in list order; several entries keep a leading space, which is stored
     * along with the text when chosen.
     */
    static  String[] STRING_TEXT ={"Trump",
                "Barack Obama",
                "Dhoni",
                " Arnold Schwarzenegger",
                "Emma Watson",
                "Leonardo DiCaprio",
                "Tom Cruise",
                "Brad Pitt",
                " Sylvester Stallone",
                "Kate Winslet",
                "Kamal Haasan",
                "Shah Rukh Khan",
                "Jennifer Aniston",
                "James Cameron",
                "Amitabh Bachchan",
                "Aamir Khan",
                "Rajinikanth",
                "Justin Bieber",
                "Lady Gaga",
                "Taylor Swift",
                "Rihanna",
                "Katy Perry",
                "Ed Sheeran",
                "Selena Gomez",
                "Christina Grimmie",
                "Madonna",
                " Shakira",
                "Yo Yo Honey Singh",
                "Hariharan",
                "A. R. Rahman",
                "S. P. Balasubrahmanyam",
                "Himesh Reshamiya",
                "Ankit Tiwari",
                "Arijit Singh",
                "Mohit Chauhan",
                "Kailash Kher",

                "Akshay Kumar",
                "Anil Kapoor",
                " Hrithik Roshan",
                "Ranbir Kapoor",
                "Arjun Kapoor",
                "Deepika Padukone",
                "Jacqueline Fernandez",
                "Kajal Aggarwal",
                "Kangana Ranaut",
                "Kapil Sharma",
                "Karan Johar",
                "Kareena Kapoor",
                "Karisma Kapoor",
                "Katrina Kaif",
                "Kiara Advani",
                "Madhuri Dixit",
                "Prabhas",
                "Priyanka Chopra",
                "Rana Daggubati",
                "Ranveer Singh",
                "Riteish Deshmukh",
                "Salman khan",
                "Sanjay Dutt",
                "Saif Ali Khan",
                "Shahid Kapoor",
                "Shraddha Kapoor",
                "Sunny Deol",
                "Varun Dhawan",
                "Yami Gautam",
                "Narendra Modi",
                "Bill Gates",
                "Mark Zuckerberg",
                "Satya Nadella",
                "Chris Gayle",
                "Rahul Dravid",
                "Sachin Tendulkar",
                "Gautam Gambhir",
                "Suresh Raina",
                "Virat Kohli",
                "Rohit Sharma",
                "Ajinkya Rahane",
                "Anil Kumble",
                "Alia Bhatt",
                "Ravindra Jadeja",
                "Suriya",
                "Anushka Sharma",
                "Mahesh Babu",
                "Shikhar Dhawan",
                "Sonakshi Sinha",
                "John Abraham",
                "Vijay Sethupathi",
                "Sonam Kapoor",
                "Neha Kakkar",
                "Mohanlal",
                "Dulquer Salman",
                "Allu Arjun",
                "Chetan Bhagat",
                "Hardik Pandya",
                "Divyanka Tripathi Dahiya"};
    
    /**
     * Index of the row whose radio button is checked. It starts at 0, so the first entry shows as
     * selected before any tap, though nothing is saved until a tap.
     */
    int selectedPosition = 0 ;

    /**
     * The texts listed, and the key in "prefs" that the chosen or typed one is stored under.
     */
    String[] texts() {
        return STRING_TEXT;
    }

    String prefKey() {
        return "suffix_bt";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fun_acivity);

    
        // The adapter is an inner class, so its rows read this activity's texts(), prefKey() and
        // selectedPosition.
        ListView listView=  findViewById(R.id.txt_listView);
        
        listView.setAdapter(new customadapter());
        
        btn_add=findViewById(R.id.txt_btn_add);
        btn_add.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
        
                addTextDailog();
            }
        });
    }
    
    
    
    
    
    /**
     * Builds a title-less, cancelable dialog on a transparent window background from
     * rename_dailog, with an edit field and change and close buttons.
     */
    public  void addTextDailog(){
        final Dialog dialog=new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.rename_dailog);
        final EditText editText=dialog.findViewById(R.id.edt_rename);
        TextView title=dialog.findViewById(R.id.hedding);
        TextView ok=dialog.findViewById(R.id.button_change);
        TextView cancel=dialog.findViewById(R.id.button_close);
        title.setText(R.string.Edit_Your_Customization_Text);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input only shows an error on the field and leaves the dialog open; nothing
                // is saved.
                if(editText.getText().toString().equals("")){
                    editText.setError("name_required");
                }else {
  
                    // Saves under the same key as a list tap, so whichever choice is made last
                    // wins.
                    SharedPreferences preferences= getSharedPreferences("prefs",
                            Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor=preferences.edit();
                    editor.putString(prefKey(),editText.getText().toString());
                    // apply writes asynchronously, so the next activity may start before the value
                    // reaches disk, though the in-memory preferences already hold it.
                    editor.apply();
        

                    FunAcivity.this.startActivity(new Intent(getApplicationContext(),FunnyRingtoneActivity.class));
                    FunAcivity.this.finish();
                    FunnyRingtoneActivity.getInstance().finish();
                }
                
            
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close only dismisses the dialog; the stored text is left unchanged.
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    

    /**
     * Row count comes from texts(). getItem returns null and getItemId returns 0, so each row is
     * built from its position alone.
     */
    class customadapter extends BaseAdapter{

        @Override
        public int getCount() {
            return texts().length;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }
    
        @Override
        public View getView(final int i, View view, ViewGroup viewGroup)
        {
            // Inflates a new row on every call, ignores the passed-in view and passes no parent.
            View myview=getLayoutInflater().inflate(R.layout.fun_spinner_list,null);
            RadioButton radioButton= myview.findViewById(R.id.spinner_radioButton);
            radioButton.setText(texts()[i]);
            
            // Exactly one row is checked, the one at selectedPosition; for example, after the
            // fourth entry is tapped, position 3 is checked.
            radioButton.setChecked(i == selectedPosition);
            // The tag carries the row index to the click listener, which reads it back as an
            // Integer.
            radioButton.setTag(i);
            radioButton.setSelected(false);// adding this to UnSellect Radio Button
            
            radioButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
        
                    // Updating selectedPosition and calling notifyDataSetChanged redraws every
                    // row, so the previous choice becomes unchecked.
                    selectedPosition = (Integer) view.getTag();
                    customadapter.this.notifyDataSetChanged();
                    
        
                    SharedPreferences preferences= getSharedPreferences("prefs",
                            Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor=preferences.edit();
                    // Stores the tapped entry's text, read by index i, under prefKey().
                    editor.putString(prefKey(),texts()[i]);
                    editor.apply();
        
                    FunAcivity.this.startActivity(new Intent(getApplicationContext(),FunnyRingtoneActivity.class));
                    FunAcivity.this.finish();
                    FunnyRingtoneActivity.getInstance().finish();
                }
            });
            
            return myview;
        }
    }
}
