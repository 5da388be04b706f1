/*
 * Carries a contact row: a title, four further strings and an Integer tag, all final and set by
 * the constructor in that order. Only isItemContact returns true among the Item kind flags, so
 * code branching on those flags can cast to this class. Neither adapter above tests isItemContact,
 * so both return convertView unchanged for such an item.
 */
package org.valtebex.vegetable.list_setup;

public class ListItemContact implements Item {
	private final String title;
	private final String secondText;
	private final String thirdText;
	private final String fourthText;
	private final String fifthText;
	/**
	 * Boxed, so it may be null; unboxing a null tag throws NullPointerException.
	 */
	private final Integer tag;
 
    /**
     * The five strings are positional and share one type, so swapping two compiles without error;
     * for example, passing the fourth value third makes getThirdText return it.
     */
    public ListItemContact(String title, String secondText, String thirdText,String fourthText, String fifthText, Integer tag) {
        this.title = title;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
        this.fifthText = fifthText;
        this.tag = tag;
    }
    
    public String getTitle() {
        return title;
    }
  
    public String getSecondText() {
        return secondText;
    }

    public Integer getTag() {
        return tag;
    }
    
    public String getThirdText() {
		return thirdText;
	}


	public String getFourthText() {
		return fourthText;
	}

	public String getFifthText() {
		return fifthText;
	}
	
	@Override
    public boolean isSection() {
        return false;
    }
 
	@Override
	public boolean isItemBlank() {
		return false;
	}
	
	@Override
	public boolean isItemInput() {
		return false;
	}
 
	@Override
	public boolean isItemAction() {
		return false;
	}

	@Override
	public boolean isItemText() {
		return false;
	}

	@Override
	public boolean isItemResult() {
		return false;
	}

	@Override
	public boolean isItemCurrentConditions() {
		return false;
	}

	@Override
	public boolean isItemHourlyForecast() {
		return false;
	}

	@Override
	public boolean isItemForecast() {
		return false;
	}

    @Override
    public boolean isSectionHourlyForecast() {
        return false;
    }

    @Override
    public boolean isSectionForecast() {
        return false;
    }

	@Override
	public boolean isItemSearchStation() {
		return false;
	}

    @Override
    public boolean isItemSpinner() {
        return false;
    }

    @Override
    public boolean isItemDescription() {
        return false;
    }

    @Override
    public boolean isItemInputText() {
        return false;
    }

    @Override
    public boolean isItemField() {
        return false;
    }

    @Override
    public boolean isItemSubtitle() {
        return false;
    }

    /**
     * The only true flag in this class.
     */
    @Override
    public boolean isItemContact() {
        return true;
    }

    @Override
    public boolean isItemResource() {
        return false;
    }

    @Override
    public boolean isItemLargeDescription() {
        return false;
    }

    @Override
    public boolean isItemSubtitleImage() {
        return false;
    }
}
