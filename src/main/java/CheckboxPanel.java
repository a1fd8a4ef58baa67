/*
 * Stacks four option panels vertically in one column, each spanning the full width, and sends
 * check-box states to all of them. The constructor builds every panel from the shared parameter
 * info. showStatus then passes one state array to each panel.
 */
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Panel;




class CheckboxPanel extends Panel{

  UpsParamInfo 		m_upi;
  UpsParamPanel 	m_upp;
  UpsSamplePanel 	m_usp;
  UpsStylePanel 	m_ustp;
  UpsPointPanel		m_uptp;

  public CheckboxPanel( UpsParamInfo upi ){

	m_upi = upi;

	GridBagLayout layout = new GridBagLayout();
	GridBagConstraints c = new GridBagConstraints();
	setLayout(layout);

    // The first panel gets weighty 2.0, so it takes twice the spare height of the sample and style
    // panels (1.0) and four times that of the point panel (0.5).
    c.fill = GridBagConstraints.BOTH;
    c.weightx = 1.0;
    c.weighty = 2.0;
    c.gridwidth = GridBagConstraints.REMAINDER;
    c.gridheight = 1;

	m_upp = new UpsParamPanel( m_upi );
	layout.setConstraints(m_upp, c);
	add(m_upp);

    c.fill = GridBagConstraints.BOTH;
    c.weightx = 1.0;
    c.weighty = 1.0;
    c.gridwidth = GridBagConstraints.REMAINDER;
    c.gridheight = 1;

	// The sample panel is always created and kept in m_usp even when it is not added, so
	// showStatus can still call it for logs that are not extended.
	m_usp = new UpsSamplePanel();
	layout.setConstraints(m_usp, c);
	// the sample panel is only shown for extended logs
	if( m_upi.isExtLog() == true )
		add(m_usp);

    c.fill = GridBagConstraints.BOTH;
    c.weightx = 1.0;
    c.weighty = 0.5;
    c.gridwidth = GridBagConstraints.REMAINDER;
    c.gridheight = 1;

	m_uptp = new UpsPointPanel();
	layout.setConstraints(m_uptp, c);
	add(m_uptp);

    c.fill = GridBagConstraints.BOTH;
    c.weightx = 1.0;
    c.weighty = 1.0;
    c.gridwidth = GridBagConstraints.REMAINDER;
    // Only the last panel takes the remaining height, which closes the column.
    c.gridheight = GridBagConstraints.REMAINDER;

	m_ustp = new UpsStylePanel();
	layout.setConstraints(m_ustp, c);
	add(m_ustp);
  }

   /**
    * Each array goes only to its own panel, so the caller must fill all four, including the sample
    * array when the sample panel is hidden.
    */
   public void showStatus(boolean[] b_status,boolean[] sp_status,boolean[] ls_status,boolean[] pp_status){
    m_upp.showStatus(b_status);
    m_usp.showStatus(sp_status);
    m_ustp.showStatus(ls_status);
    m_uptp.showStatus(pp_status);
  }

}
