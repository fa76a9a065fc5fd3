/*
 * A View that serves as a tab declaration in XML. The constructor reads the title, the selected
 * and unselected icon resource ids (0 when absent) and a fragment class name from styled
 * attributes. getFragment resolves that name to a full class name under a package prefix and
 * creates the fragment by reflection. MTabBarLayout reads these values from each declared child
 * and then removes the child.
 */
package max.main.android.widget.tab;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.fragment.app.Fragment;

import max.main.ActivityContext;
import max.main.StyleableRes;
import max.main.android.fragment.NamedFragment;

/*MTabItem**/
public class MTabBarItemView extends View
{

	ActivityContext elementContext;
	
	String title;
	
	int selectIcon;
	int unSelectIcon;

	String fragmentName;
	
	public MTabBarItemView(Context context, AttributeSet atts){
		super(context, atts);
		
		
		elementContext = new ActivityContext(context);
		
		TypedArray a = elementContext.obtainStyledAttr(atts, StyleableRes.MTabBarItemView);
		
		title = a.getString(StyleableRes.MTabBarItemView_title);
		unSelectIcon = a.getResourceId(StyleableRes.MTabBarItemView_unSelectIcon, 0);
		selectIcon = a.getResourceId(StyleableRes.MTabBarItemView_selectIcon, 0);
		
		fragmentName = a.getString(StyleableRes.MTabBarItemView_fragment);
		a.recycle();
	}
	
	public Fragment getFragment() {
		
		//main包名
		String mainPackge = elementContext.packageName();
		// For example, package "a.b.c.d" gives the prefix "a.b.c". With three or fewer segments,
		// the whole package name is kept.
		String[] sourceStrArray = mainPackge.split("\\.");
		if(sourceStrArray.length > 3){
			mainPackge = sourceStrArray[0] + "." + sourceStrArray[1]+ "." + sourceStrArray[2];
		}
		//Fragment类名
		String name = fragmentName;
		// With prefix "a.b.c": "Home" becomes "a.b.c.main.fragment.Home", ".ui.Home" becomes
		// "a.b.c.ui.Home", and "a.b.c.x.Home" is unchanged. The prefix is joined without a dot, so
		// a dotted name needs its own leading dot. A missing fragment attribute leaves name null
		// and this throws.
		if(!name.contains(mainPackge)){
			if(!name.contains(".")){
				name=mainPackge+".main.fragment."+name;
			}else{
				name=mainPackge+name;
			}
		}
		
		NamedFragment fragment = null;
		try {
			fragment = elementContext.util().reflect().newInstance(NamedFragment.class, name);
			if(null == fragment) {
				throw new IllegalStateException(elementContext.util().str().format("The {0} instance is error.", name));
			}
		} catch (Exception e) {
			// The null-check exception above is also caught here. Any failure therefore surfaces
			// as an IllegalStateException, with the cause's message joined to the format text.
			throw new IllegalStateException(elementContext.util().str().format("The {0} instance is error."+e.getMessage(), name));
		}
		
		// The fragment records the resolved full name, not the attribute value.
		fragment.setName(name);
		
		return fragment;
	}
	
	public int getSelectIcon() {
		return selectIcon;
	}
	
	public String getTitle(){
		return title;
	}
	
	public int getUnSelectIcon() {
		return unSelectIcon;
	}
	
	public void setSelectIcon(int selectIcon) {
		this.selectIcon = selectIcon;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUnSelectIcon(int unSelectIcon) {
		this.unSelectIcon = unSelectIcon;
	}

}
