-- The customers whose licences UtilDecrypt issues (lic.DatabaseUtils.insertCustomerData)
CREATE TABLE IF NOT EXISTS daisy_customerdetails (
	Project_Name VARCHAR(255),
	Contact_PersonName VARCHAR(255),
	Email_Id VARCHAR(255),
	MacAddress VARCHAR(64),
	Machine_Name VARCHAR(255),
	Start_Date VARCHAR(16),
	End_Date VARCHAR(16),
	Response_Code VARCHAR(64)
);
