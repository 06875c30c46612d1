/*
 * Keeps combo box entries sorted by toString text, inserting each added element before the first
 * entry whose text compares greater.
 */
package oracle.jdevimpl.propertyeditor;

import javax.swing.DefaultComboBoxModel;

class SortedComboBoxModel extends DefaultComboBoxModel {
    public SortedComboBoxModel()
    {
      super();
    }

    public void addElement(Object p)
    {
      // no point to add nothing.
      if(p==null) return;

      Object data;

      int size = this.getSize();
      for(int ctr=0; ctr<size; ctr++){
        data = this.getElementAt(ctr);

        // Strict comparison places an element after existing entries with equal text.
        if(p.toString().compareTo(data.toString())<0){
          insertElementAt(p,ctr);
          return;
        }
      }
      super.addElement(p);
    }
}
