/**
 * Decodes one packed binary log record into date and time strings and an array of float readings.
 * The constructor runs once per parameter listed in UpsParamInfo. For each one it reads a bit
 * field with get_bits and chooses a branch from the parameter type. Date and time types are turned
 * into strings through get_date and get_time. All other types are scaled by powers of ten and
 * stored in order in m_data, which the getters then expose.
 */
class UpsDataCell {
	String m_Dt, m_Tm;
	String m_Dt1, m_Tm1;
	long m_Time;
	int mask_tbl[]={0x00,0x01,0x03,0x07,0x0f,0x1f,0x3f,0x7f,0xff} ;
	float[] m_data;
	public String getDate1(){
		return m_Dt1;
	}

	// Reads len bits from the buffer, working backwards from bit st+len.
	// A value with all len bits set is returned as -1.
	private int get_bits(byte[] buffer, int st, int len ){ 
		// wk becomes a mask of len one bits, e.g. len=3 gives 7, so a field whose bits are all set
		// can be reported as -1.
		int wk=1;
		int cnt=len;
		int res=0;
		int flag=0;
		while(--cnt!=0) wk=(wk<<1)+1;
		// The read begins at the byte that holds bit st+len and walks to lower byte indexes. The
		// first byte is masked to its low tmp bits, and shifted by st%8 when the whole field lies
		// in that one byte. Each later byte gives its top bits, and res is shifted left by the
		// size of the next chunk.
		int pos=(st+len)/8;
		int tmp=(st+len)%8;
		int sft=(st/8==pos)?(st%8):0;
		while(len>0){
			byte b;
			if(flag==0){
				b=(byte)((byte)(buffer[pos]&mask_tbl[tmp])>>sft);
				flag++;
			}else{
				b=(byte)((buffer[pos]&0xff)>>(8-tmp));
			}
			res|=b&0xff;
			if(len>tmp){
				len-=tmp;
			}
			else{
				len=0;
			}
			if(len>8){
				tmp=8;
			}
			else{
				tmp=len;
			}
			res<<=tmp;
			pos--;
		}
		return (res&wk)==wk?(0xffffffff):res;
	}
	public float getValue(int i){
		return m_data[i];
	}

	public UpsDataCell( byte[] buffer, UpsParamInfo UpsParam ){
		int iCnt = UpsParam.getParamCount();
		m_data = new float[iCnt];
		// si counts only value parameters, so m_data[k] is the k-th non-date/time field, not
		// parameter k. The trailing slots left over by date/time types stay 0.
		int si = 0;
		int unit = UpsParam.getTempUnit();

		for( int i=0; i<iCnt; i++ ){
			int st = UpsParam.getStart(i);
			int len = UpsParam.getLen(i);
			int d = 0;
			int n = get_bits( buffer, st, len );

			switch( UpsParam.getType(i) ){
				case 0 :
					m_Dt = get_date(n);
					break;
				case 1 :
					m_Tm = get_time(n);
					break;
				case 2 :
					// Types 2 and 3 hold an offset that is added to the 32-bit base value found at
					// the start of the record.
					d = get_bits( buffer, 0, 32 );
					m_Dt1 = get_date(n+d);
					break;
				case 3 :
					d = get_bits( buffer, 0, 32 );
					m_Tm1 = get_time(n+d);
					break;
				default :
					int ish = UpsParam.getISHT(i);
					int osh = UpsParam.getOSHT(i);
					// temperature fields: convert tenths of Celsius to tenths of Fahrenheit
					if( UpsParam.isExtLog() == true ){
						if( st==194 || st==204 || st==214 ||
						  st==280 || st==290 || st==300 )
							if( unit == 1 )
							{
								// Example: n=250 gives 250*9/5+320 = 770.
								n = (n * 9 / 5) + 320;
							}

					}else{
						if( st == 154 || st == 126 )
							if( unit == 1 )
							{
								n = (n * 9 / 5) + 320;
							}

					}
					// Each ISHT step multiplies by ten and each OSHT step divides by ten, e.g.
					// n=1234 with ish=0 and osh=1 gives 123.4.
					float f2 = n;
					for( int j=0; j<ish; j++ )
						f2 *= 10.0;
					for( int j=0; j<osh; j++ )
						f2 /= 10.0;
					m_data[si++] = f2;
					break;
			}
		}
	}


	public String getDate(){
		return m_Dt;
	}

	/**
	 * Takes a count of seconds since 1970-01-01 and returns it as MM/DD/YYYY, treating every year
	 * divisible by 4 as a leap year. Example: 2678400 seconds is day 31. The year loop leaves
	 * y=1970. January uses up 31 days, which leaves d=0 and m=2, and so gives "02/01/1970".
	 */
	private String get_date(int data){
		char[] tp = new char[10];
		int w[] = { 31,28,31,30,31,30,31,31,30,31,30,31 };
		int y = 1970;
		int m = 1;
		int d = 0;
		int s = 0;

		d = data / 86400;
		for( s = 365; d >= s; s = ( (y%4) == 0 ) ? 366 : 365 )
		{
			d -= s;
			y++;
		}

		w[1] += ( y % 4 ) == 0 ? 1 : 0;
		for( ; ; )
		{
			if( d < w[m-1] )
				break;
			d -= w[m-1];
			if( d >= 0 )
				m++;
		}

		d += 1;
		tp[0] = (char)((m/10) + 0x30);
		tp[1] = (char)((m%10) + 0x30);
		tp[2] = '/';
		tp[3] = (char)((d/10) + 0x30);
		tp[4] = (char)((d%10) + 0x30);
		tp[5] = '/';
		tp[6] = (char)((y/1000) + 0x30);
		y %= 1000;
		tp[7] = (char)((y/100) + 0x30);
		y %= 100;
		tp[8] = (char)((y/10) + 0x30);
		tp[9] = (char)((y%10) + 0x30);

		return( new String( tp ) );
	}

	public String getTime(){
		return( m_Tm );
	}
	/**
	 * Keeps only the seconds within the day and formats them as HH:MM:SS, e.g. 3725 gives
	 * "01:02:05".
	 */
	private String get_time(int data){
		char[] tp = new char[8];

		int h = 0;
		int m = 0;
		int s = 0;

		data %= 86400;
		h = data / 3600;
		data %= 3600;
		m = data / 60;
		s = data % 60;
		tp[0] = (char)((h/10) + 0x30);
		tp[1] = (char)((h%10) + 0x30);
		tp[2] = ':';
		tp[3] = (char)((m/10) + 0x30); 
		tp[4] = (char)((m%10) + 0x30);
		tp[5] = ':';
		tp[6] = (char)((s/10) + 0x30);
		tp[7] = (char)((s%10) + 0x30);

		return( new String( tp ) );
	}
	
	public String getTime1(){
		return( m_Tm1 );
	}
}
