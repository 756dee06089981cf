/*
 * Keeps local accounts in step with account save and delete events from two queues. Each handler
 * decodes the body as a single JSON account object, converts it with convertAccount, and calls
 * AccountService.saveOrUpdate or delete. Every delivery is acknowledged manually afterwards, even
 * when parsing, conversion or the service call fails.
 */
package com.mirario.institute.user.authorization.service.sa.user.rabbitmq.consumer;

import com.alibaba.fastjson.JSONObject;
import com.rabbitmq.client.Channel;
import com.mirario.institute.user.authorization.service.sa.user.account.entity.Account;
import com.mirario.institute.user.authorization.service.sa.user.account.service.AccountService;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.core.Message;
import org.springframework.amqp.rabbit.annotation.RabbitListener;
import org.springframework.amqp.support.AmqpHeaders;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.messaging.handler.annotation.Header;

public class AccountUserRabbitMQConsumer {
	private static final Logger log = LoggerFactory.getLogger(AccountUserRabbitMQConsumer.class);

	/**
	 * Filled by Spring once the configuration class returns this object as a bean.
	 */
	@Autowired
	private AccountService accountService;

	/**
	 * The queue name must match the save queue declared in UserRabbitMQConsumerConfiguration, and
	 * the delivery tag is needed for the manual acknowledgement.
	 */
	@RabbitListener(containerFactory = "userContainerFactory", queues = "jobs.queue.account-userSvc-2-jobs-save.user-authorization-sa")
	public void receiveAccountUserSvc2JobsSave(final Message message, final Channel channel,
			@Header(AmqpHeaders.DELIVERY_TAG) final long deliveryTag) {
		// Decoded with the platform default charset, so a publisher using another encoding yields
		// altered non-ASCII text.
		String messageBody = new String(message.getBody()); // 字节数组转换为String类型
		log.trace("receiveAccountUserSvc2JobsSave, receive message [{}]: {}", deliveryTag, messageBody);

		try {
			// Unlike the account-group consumer, the whole body is the account, so its top-level
			// "id" and "accountName" are read directly and no wrapping key is expected.
			JSONObject jsonObject = JSONObject.parseObject(messageBody);
			if (jsonObject != null) {
				Account account = convertAccount(jsonObject);
				accountService.saveOrUpdate(account);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Reached after success and after any printed exception alike, so the message is removed
		// either way. multiple=false acknowledges this single delivery only.
		try {
			channel.basicAck(deliveryTag, false);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	@RabbitListener(containerFactory = "userContainerFactory", queues = "jobs.queue.account-userSvc-2-jobs-delete.user-authorization-sa")
	public void receiveAccountUserSvc2JobsDelete(final Message message, final Channel channel,
			@Header(AmqpHeaders.DELIVERY_TAG) final long deliveryTag) {
		String messageBody = new String(message.getBody()); // 字节数组转换为String类型
		log.trace("receiveAccountUserSvc2JobsDelete, receive message [{}]: {}", deliveryTag, messageBody);

		// Any exception from parsing, conversion or delete is printed in the catch and does not
		// stop the acknowledgement.
		try {
			JSONObject jsonObject = JSONObject.parseObject(messageBody);
			if (jsonObject != null) {
				// The delete path builds the same full Account as the save path and hands all of
				// it to delete.
				Account account = convertAccount(jsonObject);
				accountService.delete(account);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			channel.basicAck(deliveryTag, false);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses the same mapping as the account-group consumer: top-level id and accountName, then id,
	 * code and name from each nested object. A missing nested object leaves its fields null.
	 * Example: a body with no "organization" key gives null organizationId, organizationCode and
	 * organizationName, while the other fields still fill.
	 */
	private Account convertAccount(JSONObject data) {
		Account account = new Account();

		String id = data.getString("id");
		String username = data.getString("accountName");

		String identityTypeId = null;
		String identityTypeCode = null;
		String identityTypeName = null;
		JSONObject jsonIdentiyType = data.getJSONObject("identityType");
		if (jsonIdentiyType != null) {
			identityTypeId = jsonIdentiyType.getString("id");
			identityTypeCode = jsonIdentiyType.getString("code");
			identityTypeName = jsonIdentiyType.getString("name");
		}

		String organizationId = null;
		String organizationCode = null;
		String organizationName = null;
		JSONObject jsonOrganization = data.getJSONObject("organization");
		if (jsonOrganization != null) {
			organizationId = jsonOrganization.getString("id");
			organizationCode = jsonOrganization.getString("code");
			organizationName = jsonOrganization.getString("name");
		}

		String name = null;
		String nameSpelling = null;
		String fullNameSpelling = null;
		JSONObject jsonUser = data.getJSONObject("user");
		if (jsonUser != null) {
			name = jsonUser.getString("name");
			nameSpelling = jsonUser.getString("nameSpelling");
			fullNameSpelling = jsonUser.getString("fullNameSpelling");
		}

		String genderId = null;
		String genderCode = null;
		String genderName = null;
		JSONObject jsonGender = data.getJSONObject("gender");
		if (jsonGender != null) {
			genderId = jsonGender.getString("id");
			genderCode = jsonGender.getString("code");
			genderName = jsonGender.getString("name");
		}

		String nationId = null;
		String nationCode = null;
		String nationName = null;
		JSONObject jsonNation = data.getJSONObject("nation");
		if (jsonNation != null) {
			nationId = jsonNation.getString("id");
			nationCode = jsonNation.getString("code");
			nationName = jsonNation.getString("name");
		}

		String countryId = null;
		String countryCode = null;
		String countryName = null;
		JSONObject jsonCountry = data.getJSONObject("country");
		if (jsonCountry != null) {
			countryId = jsonCountry.getString("id");
			countryCode = jsonCountry.getString("code");
			countryName = jsonCountry.getString("name");
		}

		String addressId = null;
		String addressCode = null;
		String addressName = null;
		JSONObject jsonAddress = data.getJSONObject("address");
		if (jsonAddress != null) {
			addressId = jsonAddress.getString("id");
			addressCode = jsonAddress.getString("code");
			addressName = jsonAddress.getString("name");
		}

		account.setId(id);
		account.setUsername(username);
		account.setIdentityTypeId(identityTypeId);
		account.setIdentityTypeCode(identityTypeCode);
		account.setIdentityTypeName(identityTypeName);
		account.setOrganizationId(organizationId);
		account.setOrganizationCode(organizationCode);
		account.setOrganizationName(organizationName);
		account.setName(name);
		account.setNameSpelling(nameSpelling);
		account.setFullNameSpelling(fullNameSpelling);
		account.setGenderId(genderId);
		account.setGenderCode(genderCode);
		account.setGenderName(genderName);
		account.setNationId(nationId);
		account.setNationCode(nationCode);
		account.setNationName(nationName);
		account.setCountryId(countryId);
		account.setCountryCode(countryCode);
		account.setCountryName(countryName);
		account.setAddressId(addressId);
		account.setAddressCode(addressCode);
		account.setAddressName(addressName);

		// Both id and externalId take the incoming id, so an account without "id" gets null in
		// both.
		account.setExternalId(id);

		return account;
	}

}
