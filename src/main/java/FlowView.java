/*
 * Applet that paints a picture described by its numbered parameters into an off-screen image and
 * turns rectangular areas into clickable links. start builds a striped white canvas and loads the
 * icons from the class resources. It then runs each parameter as a '|'-separated command that
 * either changes pen state (colour, width, font) or draws into im; CL commands add Link entries to
 * AddressList instead. paint copies im to the screen and overlays each link's icon, and a mouse
 * press navigates the links containing the point. Navigate resolves non-web addresses through the
 * Mid-based path helpers and, when leaving the page, releases im and the list much as stop does.
 */
import java.applet.Applet;
import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.StringTokenizer;
import java.util.Vector;

public class FlowView extends Applet {

	/**
	 * Icons are loaded in start and only drawn by paint, chosen by a link's iIcon code.
	 */
	private Image LinkIcon;
	private Image MAPIcon;
	private Image FolderIcon;
	private Image MailIcon;
	private Image DocIcon;
	private Image AppIcon;
	private Image IdriveIcon;
 	private Image PicIcon;

	
	/**
	 * Off-screen canvas that every draw method paints into; null before start and after stop or a
	 * releasing Navigate.
	 */
	private Image im;
    /**
     * Link entries in CL order; the mouse handler hit-tests them and paint draws their icons.
     */
    private Vector AddressList;

    private Color		m_ForeColor;
	private Color		m_FillColor;

	/**
	 * Outline thickness; only the values 1 to 5 select border offsets in the shape methods.
	 */
	private int			m_DrawWidth=1;
	private String		m_FontName="SansSerif";
	/**
	 * Holds the size after setFontSize's 1.35 scaling; the default 9 is used as is.
	 */
	private int			m_FontSize=9;
	private boolean		m_FontItalic=false;
	private boolean 	m_FontBold=false;
	
	private String sRealTarget; //Needed in doc frame

    /**
     * Enabling mouse events lets processMouseEvent receive presses without a registered listener.
     */
    public void init() {
       	enableEvents(AWTEvent.MOUSE_EVENT_MASK);
    }

	public void start() { 
		
       	// Everything start builds is rebuilt on each call, since stop and Navigate drop it.
       	AddressList=new Vector();

		m_FillColor=new Color(255,255,255);

		String strP;
		int i;

		// The canvas matches the applet's current size; drawing outside it is clipped.
		im=createImage(getSize().width,getSize().height);
		Graphics g = im.getGraphics();
		g.setColor(new Color(255,255,255));
		g.fillRect(0,0,getSize().width,getSize().height);
		g.dispose();
		int ApletWidth = getSize().width;
		int ApletHeight = getSize().height;

		// Draw Background
		for(i=1;i<ApletHeight;i+=4) {
			// With i starting at 1 and stepping 4, rows 1, 5, 9 and so on get grey 249.
			setForeColor(249,249,249);			 
			drawLineFromTo(1,i,ApletWidth,i);
		}

		// Rows 2, 6, 10 and, through i-2, rows 0, 4, 8 get 252, leaving rows 3, 7, 11 white.
		for(i=2;i<ApletHeight;i+=4) {
			setForeColor(252,252,252);			 
			drawLineFromTo(1,i,ApletWidth,i);
			drawLineFromTo(1,i-2,ApletWidth,i-2);
		}

        // Commands start with a black pen, because the stripes above changed it.
        m_ForeColor=new Color(0, 0, 0);


		// A failed load prints its trace and may leave that icon null.
		LinkIcon=LoadImageFromJar("link.gif");
		MAPIcon=LoadImageFromJar("map.gif");
		FolderIcon=LoadImageFromJar("folder.gif");
		MailIcon=LoadImageFromJar("email.gif");
		DocIcon=LoadImageFromJar("doc.gif");
		AppIcon=LoadImageFromJar("app.gif");
		IdriveIcon=LoadImageFromJar("drive.gif");
		PicIcon=LoadImageFromJar("pic.gif");


		// Parameters "1", "2", ... hold the drawing commands, fields separated by '|'
		for(i=1;(strP=this.getParameter(""+i))!=null;i++) { 

		    if(strP!=null){

					// E.g. "R|10|20|110|60" splits into five fields and draws a rectangle with
					// corners (10,20) and (110,60); sFields has room for ten fields.
					StringTokenizer st = new StringTokenizer(strP, "|");
					String sFields[]=new String[10];
					int u=0;
				
					while(st.hasMoreTokens()) {
					   sFields[u]=st.nextToken();
					   u=u+1;
					}

				// Each command is compared with every leader below, so an unknown leader draws
				// nothing; numeric fields go through Integer.parseInt, which throws
				// NumberFormatException on non-numbers.
				if(sFields[0].equals("R"))	drawRectangle(Integer.parseInt(sFields[1]), Integer.parseInt(sFields[2]), Integer.parseInt(sFields[3]), Integer.parseInt(sFields[4]));
				if(sFields[0].equals("RR"))	drawRoundRect(Integer.parseInt(sFields[1]), Integer.parseInt(sFields[2]), Integer.parseInt(sFields[3]), Integer.parseInt(sFields[4]), Integer.parseInt(sFields[5]), Integer.parseInt(sFields[6]));
				if(sFields[0].equals("E"))	drawEllipse(Integer.parseInt(sFields[1]), Integer.parseInt(sFields[2]), Integer.parseInt(sFields[3]), Integer.parseInt(sFields[4]));
				if(sFields[0].equals("L"))	drawLineFromTo(Integer.parseInt(sFields[1]), Integer.parseInt(sFields[2]), Integer.parseInt(sFields[3]), Integer.parseInt(sFields[4]));
				if(sFields[0].equals("T"))	drawTextOut(Integer.parseInt(sFields[1]), Integer.parseInt(sFields[2]),sFields[3]);
				if(sFields[0].equals("DW")) setDrawWidth(Integer.parseInt(sFields[1]));
				if(sFields[0].equals("DS")) setDrawStyle(Integer.parseInt(sFields[1]));
				if(sFields[0].equals("FoC")) setForeColor(Integer.parseInt(sFields[1]), Integer.parseInt(sFields[2]), Integer.parseInt(sFields[3]));
				if(sFields[0].equals("FiC")) setFillColor(Integer.parseInt(sFields[1]), Integer.parseInt(sFields[2]), Integer.parseInt(sFields[3]));
				// Any value other than the exact text "true" turns bold off; the same holds for
				// FI.
				if(sFields[0].equals("FB")) {
					if(sFields[1].equals("true")) setFontBold(true);
					else setFontBold(false);
				}
				// FS sizes are scaled, so FS|10 gives a 13-point font.
				if(sFields[0].equals("FS")) setFontSize(Integer.parseInt(sFields[1]));
				if(sFields[0].equals("FI")) {
					if(sFields[1].equals("true")) setFontItalic(true);
					else setFontItalic(false);
				}


				// Format CL|left|top|right|bottom|address|icon|target; only the link is recorded
				// here, and its icon is drawn later by paint.
				if(sFields[0].equals("CL"))	CreateLink(Integer.parseInt(sFields[1]), Integer.parseInt(sFields[2]), Integer.parseInt(sFields[3]), Integer.parseInt(sFields[4]),  sFields[5], Integer.parseInt(sFields[6]),sFields[7]);
						

		     }
		}   //until the end of list reach
    }


    /**
     * Drops the canvas, links, colours and icons, so a later paint draws nothing until start runs
     * again.
     */
    public synchronized void stop() {
		if(im!=null){
			im.getGraphics().dispose();
			this.getGraphics().dispose();
		}

		im=null;
        AddressList=null;

        m_ForeColor=null;
		m_FillColor=null;

        LinkIcon=null;
        MAPIcon=null;
        FolderIcon=null;
        MailIcon=null;
        DocIcon=null;
        AppIcon=null;
 		IdriveIcon=null;
        PicIcon=null;


        System.gc();
    }



    /**
     * Only presses are handled; releases and clicks cause no action.
     */
    protected void processMouseEvent(MouseEvent e) {
	    switch (e.getID()) {
			case MouseEvent.MOUSE_PRESSED: {
				int i,x,y,size;
				
				x=e.getX();
				y=e.getY();
				Link li;
				
				if(AddressList==null) return;
		  		size=AddressList.size();
		  		
		  		for(i=0;i<size;i++){
		 		    // Re-checked on each pass because Navigate may set the list to null mid-loop.
		 		    if(AddressList==null) return;
		 		    li=(Link)AddressList.elementAt(i);
		 		    // Bounds are inclusive, and every link containing the point is navigated, in
		 		    // list order, until one opens in the current window and releases the list.
		 		    if( ((x>=li.X1) & (x<=li.X2)) & ((y>=li.Y1) & (y<=li.Y2)) ) Navigate(li.Address,li.TargetFrame);
				}
			}
			break;
	    }
	}



	/**
	 * Reads the whole resource into memory, builds an image from the bytes and blocks on the
	 * MediaTracker until it is decoded, so paint gets a ready image. Any exception is printed and
	 * the method returns whatever im holds at that point, null if the failure came before
	 * createImage.
	 */
	public Image LoadImageFromJar(String sFileName) {
		Image im=null;
		try {
		    MediaTracker tracker = new MediaTracker(this);
			// getResourceAsStream looks the name up relative to this class's package and gives
			// null when it is missing.
			InputStream is = this.getClass().getResourceAsStream(sFileName);
			BufferedInputStream bis = new BufferedInputStream(is);

			byte[] ba;
			try { ba=bis.readAllBytes(); }
			finally { bis.close(); }

			im=Toolkit.getDefaultToolkit().createImage(ba);
			tracker.addImage(im,0);
			tracker.waitForAll();	

			}
		catch(Exception e) { e.printStackTrace(); }

	return im;
	}


	public void setDrawWidth(int iDrawWidth) {
		m_DrawWidth = iDrawWidth;
	}

	public void setDrawStyle(int iStyle) {
	}

	/**
	 * Each component must be 0 to 255, or Color throws IllegalArgumentException.
	 */
	public void setForeColor(int iRed, int iGreen, int iBlue) {
		m_ForeColor=new Color(iRed, iGreen, iBlue);
	}
	
	/**
	 * Only the low 24 bits are used and the colour is opaque, e.g. 0xFF0000 gives red.
	 */
	public void setForeColor(int RGB) {
		m_ForeColor=new Color(RGB);
	}
	
	public void setFillColor(int iRed, int iGreen, int iBlue) {
		m_FillColor=new Color(iRed, iGreen, iBlue);
	}

	public void setFillColor(int RGB) {
		m_FillColor=new Color(RGB);
	}

	/**
	 * Draws an outlined shape as two fills: a foreground block, then a fill-colour block inset by
	 * the draw width. With width 1 and corners (10,20),(110,60) the outer block is at (11,21)
	 * sized 100x40 and the inner at (12,22) sized 98x38, a one-pixel outline; width 2 gives
	 * (10,20) 100x40 and (12,22) 96x36, two pixels.
	 */
	public void drawRectangle(int iLeft, int iTop, int iRight, int iBottom) {
		Graphics g = im.getGraphics();

		int a=0, b=0, c=0 ,d=0;
		
		// Widths outside 1 to 5 leave all offsets 0, so the fill block covers the outline block
		// exactly.
		switch (m_DrawWidth) {
			case 1	: a=1; b=0; c=2; d=-2; break;
			case 2	: a=0; b=0; c=2; d=-4; break;
			case 3	: a=-2; b=1; c=1; d=-5; break;
			case 4	: a=-2; b=2; c=2; d=-6; break;
			case 5	: a=-2; b=3; c=3; d=-7; break;
		}
		
		int ri=iRight-iLeft;
		int bo=iBottom-iTop;

		g.setColor(m_ForeColor);
		g.fillRect(iLeft+a, iTop+a, ri+b, bo+b);

		g.setColor(m_FillColor);
		g.fillRect(iLeft+c, iTop+c, ri+d, bo+d);
		g.dispose();

	}

	/**
	 * Same two-fill scheme as drawRectangle, with the arc sizes passed unchanged to both fills.
	 */
	public void drawRoundRect(int iLeft, int iTop, int iRight, int iBottom, int iWidthEllipse, int iHeightEllipse) {
		Graphics g = im.getGraphics();

		int a=0, b=0, c=0 ,d=0;
		
		switch (m_DrawWidth) {
			case 1	: a=1; b=0; c=2; d=-2; break;
			case 2	: a=0; b=0; c=2; d=-4; break;
			case 3	: a=-2; b=1; c=1; d=-5; break;
			case 4	: a=-2; b=2; c=2; d=-6; break;
			case 5	: a=-2; b=3; c=3; d=-7; break;
		}
		
		int ri=iRight-iLeft;
		int bo=iBottom-iTop;

		g.setColor(m_ForeColor);
		g.fillRoundRect(iLeft+a, iTop+a, ri+b, bo+b, iWidthEllipse, iHeightEllipse);

		g.setColor(m_FillColor);
		g.fillRoundRect(iLeft+c, iTop+c, ri+d, bo+d, iWidthEllipse, iHeightEllipse);
		g.dispose();
		
	}

	/**
	 * Same two-fill scheme, with ovals inscribed in the outer and inset boxes.
	 */
	public void drawEllipse(int iLeft, int iTop, int iRight, int iBottom) {
		Graphics g = im.getGraphics();

		int a=0, b=0, c=0 ,d=0;
		
		switch (m_DrawWidth) {
			case 1	: a=1; b=0; c=2; d=-2; break;
			case 2	: a=0; b=0; c=2; d=-4; break;
			case 3	: a=-2; b=1; c=1; d=-5; break;
			case 4	: a=-2; b=2; c=2; d=-6; break;
			case 5	: a=-2; b=3; c=3; d=-7; break;
		}
		
		int ri=iRight-iLeft;
		int bo=iBottom-iTop;

		g.setColor(m_ForeColor);
		g.fillOval(iLeft+a, iTop+a, ri+b, bo+b);

		g.setColor(m_FillColor);
		g.fillOval(iLeft+c, iTop+c, ri+d, bo+d);
		g.dispose();
		
	}

	/**
	 * Uses only the pen colour; m_DrawWidth does not affect lines.
	 */
	public void drawLineFromTo(int iLeft, int iTop, int iRight, int iBottom) {
		Graphics g = im.getGraphics();
		g.setColor(m_ForeColor);
		g.drawLine(iLeft, iTop, iRight, iBottom);
		g.dispose();
	}

	/**
	 * iTop is the top of the text line: the baseline goes one font height below it, raised by a
	 * quarter of the size, e.g. a 12-point font of height 15 at iTop 10 lands at 10+15-3 = 22.
	 */
	public void drawTextOut(int iLeft, int iTop, String sText){
		if(sText==null) return;
		
		Graphics g = im.getGraphics();
		Font textFont = null;

		// The four branches cover every bold/italic pair, so textFont is never null.
		if(m_FontBold==false & m_FontItalic==false) textFont=new Font(m_FontName,Font.PLAIN,m_FontSize); 
		else 
		if(m_FontBold==true  & m_FontItalic==true) textFont=new Font(m_FontName,Font.BOLD|Font.ITALIC,m_FontSize); 
		else 
		if(m_FontBold==true) textFont=new Font(m_FontName,Font.BOLD,m_FontSize);
		else 
		if(m_FontItalic==true) textFont=new Font(m_FontName,Font.ITALIC,m_FontSize);

		g.setFont(textFont);
		FontMetrics fme = g.getFontMetrics();
		int heiA = fme.getHeight();
		heiA=iTop+heiA;


		g.setColor(m_ForeColor);
		g.drawString(sText,iLeft,heiA-(m_FontSize/4));
		g.dispose();


	}


	/**
	 * Web addresses pass unchanged, mailto: addresses are opened as given, and anything else is
	 * resolved against the page URL. Opening in the current window (empty target) releases the
	 * canvas and links; a named frame, a mail link or a failure keeps them.
	 */
	public void Navigate(String Addre, String TargetF) {

		URL currentLocalURL = this.getDocumentBase();
		boolean RefreshAll=true;
		// Sets the size to 20 (15 scaled by 1.35) for later drawTextOut calls, unless the error
		// branch below resets it.
		this.setFontSize(15);
		


		// Mid is 1-based, so these compare the first seven or eight characters.
		if("http://".equals(Mid(Addre,1,7)) | "https://".equals(Mid(Addre,1,8))) {
		} else {
			if("mailto:".equals(Mid(Addre,1,7))) {
				// A mail link leaves the page shown, so nothing is released.
				RefreshAll=false;
			} else { 
				Addre=this.GetAbsolutePathToFileWeb(currentLocalURL.toString(),Addre,1);
			}
		}


		// "http://" alone marks a target kept in sRealTarget; it is not opened here
		if(!Addre.equals("http://")) {
		  try {

			    if(TargetF.equals("")) {  

					getAppletContext().showDocument(new URL(Addre));
			    
			    } else {   

					getAppletContext().showDocument(new URL(Addre),TargetF);
					RefreshAll=false;

				}

		    }
		    catch (Exception ex) {
			        // Writes the error at (10,10) in a plain black 9-point font; m_FontSize is set
			        // directly, so the 1.35 scaling is bypassed.
			        m_FontSize=9;
			        m_FontBold=false;
			        m_FontItalic=false;
					this.setForeColor(0,0,0);		
		        	this.drawTextOut(10,10,ex.getMessage()+" "+ Addre);
		        	this.repaint();
					RefreshAll=false;
		    }

        
        } //end If



		// Afterwards paint shows nothing and presses are ignored, since both return on a null
		// list.
		if(RefreshAll==true){
			im.getGraphics().dispose();
            this.repaint();
			this.getGraphics().dispose();
			im=null;
        	AddressList=null;

        	m_ForeColor=null;
			m_FillColor=null;

			System.gc();
		} 

 } //end Navigate()

	public void setFontName(String sFontName){
		m_FontName=sFontName;
	}

	/**
	 * Stores 1.35 times the size, truncated: 9 gives 12, 10 gives 13, 15 gives 20. It reads im, so
	 * start must have run.
	 */
	public void setFontSize(int piFontSize){
		double dScaledSize=1.35*piFontSize;
		Graphics g = im.getGraphics();
		g.setColor(m_ForeColor); 
		g.dispose();
		m_FontSize = (int) dScaledSize;
		
	}

	public void setFontBold(boolean pFontBold){
		m_FontBold=pFontBold;
	}

	public void setFontItalic(boolean pFontItalic){
		m_FontItalic=pFontItalic;
	}


	public void Refresh(){	 	
		this.repaint();
	}


	/**
	 * Coordinates are stored as given, so the hit test expects left<=right and top<=bottom; a null
	 * target becomes "", meaning the current window.
	 */
	public void CreateLink(int L, int T, int R, int B, String sAddr, int piIcon,String sTarg) {
	  Link l=new Link();
      l.X1 = L;
      l.Y1 = T;
      l.X2 = R;
      l.Y2 = B;
      l.Address = sAddr;
      l.iIcon = piIcon;
        
      if(sTarg==null) sTarg="";
      l.TargetFrame = sTarg; 
        
      AddressList.addElement(l);

	}



	/**
	 * Holds the backslash or UNC target last recorded by GetAbsolutePathToFileWeb; null until one
	 * is recorded.
	 */
	public String getRealTarget() {return sRealTarget;}



    /**
     * Icons go on the screen only, so im stays free of them and each paint redraws them.
     */
    public void paint(Graphics g) {
        int i,size;
		Link li;
		int middleL;
		int linkT;

        if(im!=null) g.drawImage(im, 0, 0, this);
        
    	// Render directly on Applet screen but NOT on im.
        
        if(AddressList==null) return;
        
  		size=AddressList.size();
  		
  		for(i=0;i<size;i++){
 		     li=(Link)AddressList.elementAt(i);
 		     
			// Uses the link's midpoint less 16 pixels, which centres an image 32 wide: X1 100, X2
			// 200 gives 134. The icon's top sits on the link's top edge.
			middleL = ((li.X2 + li.X1)/2)- 16;  
 		     linkT=li.Y1;

 			// Codes 4 and 8 both show the document icon; other codes show none.
 			if(li.iIcon==0) g.drawImage(LinkIcon,middleL, linkT, this);
 			if(li.iIcon==1) g.drawImage(MAPIcon,middleL, linkT, this);
 			if(li.iIcon==2) g.drawImage(FolderIcon,middleL, linkT, this);
	 		if(li.iIcon==3) g.drawImage(MailIcon,middleL, linkT, this);
 			if(li.iIcon==4) g.drawImage(DocIcon,middleL, linkT, this);
 			if(li.iIcon==5) g.drawImage(AppIcon,middleL, linkT, this); 
 			if(li.iIcon==6) g.drawImage(IdriveIcon,middleL, linkT, this);
 			if(li.iIcon==7) g.drawImage(PicIcon,middleL, linkT, this); 
	 		if(li.iIcon==8) g.drawImage(DocIcon,middleL, linkT, this); 
		}

	}


  //***** Function Left 
  String Left(String pS,int len) {
        // The first len characters, or fewer if pS is shorter.
        return Mid(pS,1,len);
  }

  //***** Function Mid 
  String Mid(String pS,int begin,int len) {
	 // 1-based substring of up to len characters: Mid("abcdef",2,3) is "bcd", Mid("abc",2,5) is
	 // "bc" because the end is clamped, and a begin below 1 counts as 1.
	 String S;
	 int lenS=Len(pS);
	 begin=begin-1;
  	 if(begin<0) begin=0;
  	 int ending=begin+len;
  	 if(ending>lenS) ending=lenS;
  	 S=pS.substring(begin,ending);
  	 return S;
  } 

//  ***** Function Len 
  int Len(String pS) {
		return pS.length();
  }

    //**** Extracts the path from the full path. 
	//     Returns everything up to, and including, the last "\" or "/" 
	String GetPath(String pS) {
 	  String sS="";
 	  int i,j;

	  i=Len(pS);
	  for(j=i;j>0;j--){
		if(("\\".equals(Mid(pS,j,1))) | ("/".equals(Mid(pS,j,1)))) {
			
			if( ("http://".equalsIgnoreCase(Mid(pS,1,7)) |  ("https://".equalsIgnoreCase(Mid(pS,1,8))) ) & ((j==7) | (j==8)) ) {
				sS=pS ;
				return sS+"/";	
				
			} else {
				sS=Left(pS,j);
				return sS;	
			}
		}
	  }
	 return sS;
 	}



  //**** Extracts the Root from the full path. 
String GetRootWeb(String sURL) {
   int j,iStart=0, lenURL;

   if("http://".equalsIgnoreCase(Mid(sURL,1,7)))         iStart=8;
   else if("https://".equalsIgnoreCase(Mid(sURL,1,8)))   iStart=9;
   else if("file:/\\\\".equals(Mid(sURL,1,8)))              iStart=9;
   else if("file:/".equalsIgnoreCase(Mid(sURL,1,6)))     iStart=7;



   lenURL=Len(sURL)+1;

  for(j=iStart;j<lenURL;j++){					
		if(("/".equals(Mid(sURL,j,1)))) return Left(sURL,j);
	}
	
	return "";
} 




    /*** Calculates the absolute path to a link target from the document URL sURL.
	***     A target rooted at "\" or lying on a UNC path is kept in sRealTarget
	***     and the mark "http://" is returned instead.
	***     mLevel=1 - result for the browser (file:/ prefix, forward slashes)
	***     mLevel=0 - local path (file:/ prefix removed, backslashes for drive paths)
	***/
    public String GetAbsolutePathToFileWeb(String sURL,String RealTarget,int mLevel) {
    
        // The checks below run in order and the first match returns.
        String sResult="";
	
		//	Drive letter or "/" rooted paths
		if( (":".equals(Mid(RealTarget,2,1))) |  ("/".equals(Mid(RealTarget,1,1))) ) {
            	// E.g. "C:\docs\a.txt" with mLevel 1 becomes "file:/C:/docs/a.txt".
            	RealTarget=RealTarget.replace('\\','/');
			     if(mLevel==1) RealTarget="file:/"+RealTarget;
			  return RealTarget;
		}

		//	"\" rooted path
		if("\\".equals(Mid(RealTarget,1,1))) {
			this.sRealTarget=RealTarget;
			return "http://";
		}

		//	Relative to the root of the document web
		if( (".\\".equals(Mid(RealTarget,1,2))) | ("./".equals(Mid(RealTarget,1,2))) ) {
			String sRoot=GetRootWeb(sURL);
			// Positions 7 and 8 follow "file:/"; two backslashes there mean the page sits on a UNC
			// share, so the target is recorded in backslash form instead of returned.
			if("\\\\".equals(Mid(sRoot,7,2))) {
				String sUNC=Mid(sRoot,7,Len(sRoot)-1).replace('/','\\');
				this.sRealTarget=sUNC+Mid(RealTarget,3,Len(RealTarget)-2);
				return "http://";
			}
			String sRel=RealTarget.replace('\\','/');
			String sTail=Mid(sRel,3,Len(sRel)-2);
			return sRoot+sTail;
		}

		// Absolute web addresses are returned unchanged, before the folder join below.
		if( ("http://".equalsIgnoreCase(Mid(RealTarget,1,7))) | ("https://".equalsIgnoreCase(Mid(RealTarget,1,8))) ) {
			return RealTarget;
		}

		//	Relative to the folder of the document
		String sPath=GetPath(sURL);
		sResult=sPath+RealTarget;
		if(mLevel==0) {
			if("file:/".equalsIgnoreCase(Mid(sResult,1,6))) {
				sResult=Mid(sResult,9,Len(sResult)-8);
				if(":".equals(Mid(sResult,2,1))) {
					sResult=sResult.replace('/','\\');
				}
			}
		} else {
			// A UNC path right after "file:/" is kept whole, in backslashes, in sRealTarget and
			// only the mark is returned.
			if("\\\\".equals(Mid(sResult,7,2))) {
				this.sRealTarget=Mid(sResult,7,Len(sResult)-1).replace('/','\\');
				return "http://";
			}
			sResult=sResult.replace('\\','/');
		}
	return sResult; 
	
	} //end GetAbsolutePathToFileWeb	

    
}
