/**
 * Clickable area with inclusive corners, destination, target frame and icon code.
 */
class Link  {
	public int X1;
	public int Y1;
	public int X2;
	public int Y2;
	public String Address;
	public String TargetFrame;
	public int iIcon;
}
