/*
 * Combines several adapters into one list, with each adapter's items preceded by a header row. The
 * sections map keeps section keys in insertion order. headerAdapter must hold one header string
 * per section in the same order, because header rows are drawn by index. Every position lookup
 * walks the sections, treating each one as a header plus its adapter's items.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;

import java.util.LinkedHashMap;
import java.util.Map;

public final class SectionedAdapter extends BaseAdapter {

  public final Map<Object,Adapter> sections = new LinkedHashMap<Object,Adapter>();
  public final ArrayAdapter<String> headerAdapter;
  
  public SectionedAdapter(Context context) {
     headerAdapter = new ArrayAdapter<String>(context, R.layout.list_header);
  }
  
  @Override
  public Object getItem(int position) {
     for (Object section : this.sections.keySet()) {
        Adapter adapter = sections.get(section);
        // A section's size includes its header. For example, sections of 2 and 3 items cover
        // positions 0–2 and 3–6, so position 4 becomes item 0 of the second section.
        int size = adapter.getCount() + 1;
              
        if (position == 0) 
           return section;
        
        if (position < size) 
           return adapter.getItem(position - 1);
        
        position -= size;
     }
     // Reached only for a position past the last section.
     return null;
  }
  
  @Override
  public int getCount() {
     // total together all sections, plus one for each section header
     int total = 0;
     for (Adapter adapter : this.sections.values()) 
        total += adapter.getCount() + 1;
     return total;
  }
  
  @Override
  public int getViewTypeCount() {
     // assume that headers count as one, then total all sections
     int total = 1;
     for (Adapter adapter : this.sections.values()) 
        total += adapter.getViewTypeCount();
     return total;
  }

  @Override
  public int getItemViewType(int position) {
     // Type 0 is reserved for headers, so each section's own types are shifted past those of
     // earlier sections. With two single-type adapters, first-section items get type 1 and
     // second-section items get type 2.
     int type = 1;
     for (Object section : this.sections.keySet()) {
        Adapter adapter = sections.get(section);
        int size = adapter.getCount() + 1;

        if (position == 0) 
           return TYPE_SECTION_HEADER;

        if (position < size) 
           return type + adapter.getItemViewType(position - 1);

        position -= size;
        type += adapter.getViewTypeCount();
     }
     // Positions past the end get -1.
     return -1;
  }

  @Override
  public boolean isEnabled(int position) {
      return (getItemViewType(position) != TYPE_SECTION_HEADER);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
     int sectionnum = 0;
     for (Object section : this.sections.keySet()) {
        Adapter adapter = sections.get(section);
        int size = adapter.getCount() + 1;
        
        if (position == 0) 
           return headerAdapter.getView(sectionnum, convertView, parent);
        
        if (position < size) 
           return adapter.getView(position - 1, convertView, parent);
        
        position -= size;
        sectionnum++;
     }
     return null;
  }
      
  @Override
  public long getItemId(int position) {
     // The flattened position doubles as the id, so ids shift whenever a section is added or
     // changes size.
     return position;
  }
      
  public final static int TYPE_SECTION_HEADER = 0;
}
